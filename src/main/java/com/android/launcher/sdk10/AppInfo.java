package com.android.launcher.sdk10;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An activity that the package manager lists under MAIN/LAUNCHER.
 */
public class AppInfo extends ItemInfo {

	/**
	 * The launch intent as a URI string, which the app search also matches.
	 */
	public String intentUri;

	/**
	 * The activity's label as the package manager gives it.
	 */
	public String label;

	public AppInfo(ComponentName component, String label) {
		this.label = label;
		title = label;
		itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
		intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intentUri = intent.toUri(0);
	}

	public ComponentName getComponentName() {
		return intent.getComponent();
	}

	/**
	 * A home screen item that opens this app.
	 */
	public ShortcutInfo makeShortcut() {
		ShortcutInfo shortcut = new ShortcutInfo();
		shortcut.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
		shortcut.title = title;
		shortcut.intent = intent;
		return shortcut;
	}
}
