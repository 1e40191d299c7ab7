package com.milarix.launcherframework.logcat;

import android.util.Log;

/**
 * The launcher's log calls, written to logcat.
 */
public class LogUtils {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
