package com.android.launcher.sdk10;

import android.content.ContentValues;
import android.graphics.Bitmap;

/**
 * An item that opens an intent: an application of the package manager, or a shortcut that an app
 * installed with its own title and icon.
 */
public class ShortcutInfo extends ItemInfo {

	private Bitmap icon;

	public ShortcutInfo() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * The shortcut's own icon, else the icon of the activity its intent opens.
	 */
	public Bitmap getIcon(IconCache iconCache) {
		if (icon == null && iconCache != null) {
			icon = iconCache.getIcon(intent);
		}
		return icon;
	}

	@Override
	void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		if (itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
			values.put(LauncherSettings.Favorites.ICON, IconCache.flatten(icon));
		}
	}
}
