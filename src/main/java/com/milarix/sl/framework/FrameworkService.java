package com.milarix.sl.framework;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.milarix.launcher.locker.ScreenLockerApplication;

/**
 * The locker's background service: while it runs, each screen-off shows the locker, and so does
 * its start with "lockNow". The locker is shown once until it goes (FrameworkShutdown).
 */
public class FrameworkService extends Service {

	static boolean lockerShown;

	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLocker();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("lockNow", false)) {
			showLocker();
		}
		return START_STICKY;
	}

	private void showLocker() {
		if (!lockerShown) {
			lockerShown = true;
			startActivity(new Intent(this, ScreenLockerApplication.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
