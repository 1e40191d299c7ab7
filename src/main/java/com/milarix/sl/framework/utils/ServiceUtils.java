package com.milarix.sl.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether one of this app's services runs, by its class's simple name.
 */
public class ServiceUtils {

	public static boolean isServiceRunning(Context context, String simpleName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getPackageName().equals(context.getPackageName())
					&& info.service.getClassName().endsWith("." + simpleName)) {
				return true;
			}
		}
		return false;
	}
}
