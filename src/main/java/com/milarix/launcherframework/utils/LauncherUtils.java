package com.milarix.launcherframework.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.launcher.R;
import com.milarix.launcher.taskkiller.TaskKiller;
import com.milarix.launcher.taskkiller.TaskUtils;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

public class LauncherUtils {

	/**
	 * The action of the clear shortcut (launcher.shortcut.ClearActivity).
	 */
	public static final String ACTION_CLEAR = "com.lqlauncher.clear";

	/**
	 * Starts what an item of the home screen opens, in its own task. The clear shortcut's action
	 * is the launcher's own: it kills the background apps and tells how many and what memory that
	 * freed.
	 */
	public static void launchIntent(Intent intent, ItemInfo info) {
		if (ACTION_CLEAR.equals(intent.getAction())) {
			TaskKiller killer = TaskKiller.getInstance();
			long available = killer.getAvailableMemory();
			int killed = killer.killTasks(0);
			Context context = UIAndroidHelper.getContext();
			ToastUtils.show(context.getString(R.string.lq_clear_result, killed,
					TaskUtils.formatMemory(killer.getAvailableMemory() - available)));
			return;
		}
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
