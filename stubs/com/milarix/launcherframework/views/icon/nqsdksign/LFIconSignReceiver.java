package com.milarix.launcherframework.views.icon.nqsdksign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the NQ SDK's icon signs (BANDGE_LAUNCHER): the NQ SDK is not here, so no sign is
 * drawn; the broadcast is logged.
 */
public class LFIconSignReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("LFIconSignReceiver", "icon sign: " + intent.getExtras());
	}
}
