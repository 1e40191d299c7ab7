/*
 * Answers a shortcut request without showing any UI: onCreate fills in the result and finishes at
 * once. The result carries the standard Android shortcut extras for name, icon resource and target
 * intent, where the target is a bare intent whose action is LauncherUtils.ACTION_CLEAR.
 */
package com.milarix.launcher.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.milarix.launcher.R;
import com.milarix.launcherframework.utils.LauncherUtils;
import com.melrelix.live.BaseActvity;

public class ClearActivity extends BaseActvity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result has to be set before finish() for the caller to receive it.
		setShortcutResult();
		finish();
	}
	
	private void setShortcutResult(){
		Intent t_ShortCutIntent = new Intent();
		String t_Title = getResources().getString(R.string.lq_theme_clear);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, t_Title);
		Parcelable t_ParcelableICON = Intent.ShortcutIconResource.fromContext(this,R.drawable.ic_launcher_clear);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,t_ParcelableICON);
		Intent t_Intent = new Intent(LauncherUtils.ACTION_CLEAR);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,t_Intent);
		setResult(RESULT_OK, t_ShortCutIntent);
	}
	
	
}
