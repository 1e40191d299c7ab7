package com.milarix.launcherframework.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

public class LauncherUtils {

	/**
	 * Starts what an item of the home screen opens, in its own task.
	 */
	public static void launchIntent(Intent intent, ItemInfo info) {
		try {
			UIAndroidHelper.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			LogUtils.error("LauncherUtils", "Nothing opens " + info.title + ": " + e);
		} catch (SecurityException e) {
			LogUtils.error("LauncherUtils", "Not allowed to open " + info.title + ": " + e);
		}
	}

	/**
	 * The label as the home screen shows it: without the spaces around it, "" for none.
	 */
	public static String getDisplayName(CharSequence label) {
		return label == null ? "" : label.toString().trim();
	}

	/**
	 * The key of an item's icon among the drawn icons: its component (or name) and its title.
	 */
	public static String buildIconKey(String name, String title) {
		return name + "|" + title;
	}
}
