package com.milarix.launcher.nqsdk;

import android.content.Context;

import com.milarix.launcherframework.logcat.LogUtils;

/**
 * Stand-in for the launcher's bridge to the NQ SDK, which is not here: what it is told (a refreshed
 * wallpaper, a colour chosen on the device) is logged.
 */
public class NqSdkBridge {

	public static void refreshWallpaper(Context context) {
		LogUtils.debug("NqSdkBridge", "refreshWallpaper");
	}

	public static void applyColor(Context context, String color) {
		LogUtils.debug("NqSdkBridge", "applyColor " + color);
	}
}
