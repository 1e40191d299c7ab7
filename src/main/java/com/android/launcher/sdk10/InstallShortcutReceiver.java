package com.android.launcher.sdk10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.resources.utils.DrawableUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;

/**
 * Installs the shortcuts that apps ask for (INSTALL_SHORTCUT) on the home screen, and keeps the
 * ad shortcuts (INSTALL_AD_SHORTCUT) in LauncherConfig until the screen goes off.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String ACTION_INSTALL_AD_SHORTCUT = "com.android.launcher.action.INSTALL_AD_SHORTCUT";

	@Override
	public void onReceive(Context context, Intent data) {
		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		if (intent == null || name == null) {
			return;
		}
		if (ACTION_INSTALL_AD_SHORTCUT.equals(data.getAction())) {
			LauncherConfig.addPendingShortcut(context, intent.toUri(0));
			return;
		}
		if (!data.getBooleanExtra("duplicate", true) && LauncherModel.shortcutExists(context, name, intent)) {
			return;
		}
		// Placed by the home screen: now if it runs, else when it loads.
		install(context, data, LauncherSettings.Favorites.CONTAINER_DESKTOP, -1, -1, -1);
	}

	/**
	 * Stores the shortcut that the extras of data describe, and shows it on the running home screen.
	 */
	static void install(Context context, Intent data, long container, int screen, int cellX, int cellY) {
		final ShortcutInfo info = new ShortcutInfo();
		info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		info.intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		info.setIcon(loadIcon(context, data));
		LauncherModel.addItemToDatabase(context, info, container, screen, cellX, cellY);
		UIAndroidHelper.runOnGdxUiThread(new Runnable() {
			@Override
			public void run() {
				TouchLayer scene = UIStage.getInstance().getCurrentScene();
				if (scene instanceof LauncherScene) {
					((LauncherScene) scene).bindItem(info);
				}
			}
		});
	}

	private static Bitmap loadIcon(Context context, Intent data) {
		Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		Intent.ShortcutIconResource resource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		if (icon == null && resource != null) {
			try {
				Resources res = context.getPackageManager().getResourcesForApplication(resource.packageName);
				int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
				icon = DrawableUtils.drawableToBitmap(res.getDrawable(res.getIdentifier(resource.resourceName, null, null)), size, size);
			} catch (Exception e) {
				LogUtils.error("InstallShortcutReceiver", "No icon " + resource.resourceName + ": " + e);
			}
		}
		return icon;
	}
}
