/*
 * Returns a shortcut definition in onCreate and finishes without showing UI. The name, icon
 * resource and target intent go into the standard Android shortcut extras. The target is an intent
 * with no component and the action "com.lqlauncher.LocalTheme", so it is resolved by that action
 * alone.
 */
package com.milarix.launcher.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.milarix.launcher.R;
import com.melrelix.live.BaseActvity;

public class ThemeActivity extends BaseActvity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShortcutResult();
		finish();
	}
	
	private void setShortcutResult(){
		Intent t_ShortCutIntent = new Intent();
		String t_Title = getResources().getString(R.string.lq_theme_title);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, t_Title);
		Parcelable t_ParcelableICON = Intent.ShortcutIconResource.fromContext(this,R.drawable.ic_launcher_localtheme);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,t_ParcelableICON);
		//设置Action
		Intent t_Intent = new Intent("com.lqlauncher.LocalTheme");
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,t_Intent);
		setResult(RESULT_OK, t_ShortCutIntent);
	}
	
	
}
