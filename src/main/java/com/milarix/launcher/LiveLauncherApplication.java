/*
 * Starts the locker's framework service when the screen turns off. The receiver registered in
 * onCreate first checks the locker-disabled setting, using a resource value as the default. It
 * then checks whether the framework service is already running, and only if it is not does it
 * start the service with a lockNow extra taken from resources.
 */
package com.milarix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.launcher.sdk10.LauncherApplication;
import com.milarix.sl.framework.FrameworkService;
import com.milarix.sl.framework.settings.SettingsPrefs;
import com.milarix.sl.framework.utils.ServiceUtils;

public class LiveLauncherApplication extends LauncherApplication {
	// 接收屏幕灭屏事件，并启动屏保
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean default_lock = context.getResources().getBoolean(R.bool.disable_feature_def);
			if (!SettingsPrefs.isLockerDisabled(context, default_lock)) {
				boolean isFrameworkRunning = ServiceUtils.isServiceRunning(context, FrameworkService.class.getSimpleName());
				// Checking first means repeated screen-off events don't send a running service
				// another start intent.
				if (!isFrameworkRunning) {
					boolean lockNow = context.getResources().getBoolean(R.bool.poweron_auto_lock);
					Intent i = new Intent(context, FrameworkService.class);
					i.putExtra("lockNow", lockNow);
					context.startService(i);
				}
			}
		}
	};
    
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// ACTION_SCREEN_OFF is only delivered to receivers registered in code, so the registration
		// has to happen here.
		registerReceiver(screenOffReceiver, filter);
    }
}
