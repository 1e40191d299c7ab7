/*
 * Returns a "try luck" shortcut in onCreate and finishes without UI, taking the name and icon from
 * the nq_try_luck resources. Unlike the other shortcut activities, its target is an explicit
 * intent naming TryLuckActivity, so launching it does not depend on resolving an action.
 */
package com.milarix.launcher.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.milarix.launcher.R;
import com.melrelix.live.BaseActvity;
import com.melrelix.livesdk.modules.tryluck.TryLuckActivity;

public class TryLuckShortcutActivity extends BaseActvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShortcutResult();
		finish();
	}

	private void setShortcutResult() {
		Intent t_ShortCutIntent = new Intent();
		String t_Title = getResources().getString(R.string.nq_try_luck);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, t_Title);
		Parcelable t_ParcelableICON = Intent.ShortcutIconResource.fromContext(this, R.drawable.nq_try_luck);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, t_ParcelableICON);

		Intent t_Intent = new Intent(TryLuckShortcutActivity.this, TryLuckActivity.class);
		t_ShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, t_Intent);
		setResult(RESULT_OK, t_ShortCutIntent);
	}

}
