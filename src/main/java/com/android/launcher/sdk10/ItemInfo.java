package com.android.launcher.sdk10;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An item of the home screen: where it stands (container, screen, cell and span) and what it opens.
 */
public class ItemInfo {

	public static final int NO_ID = -1;

	public long id = NO_ID;

	/**
	 * One of LauncherSettings.Favorites.ITEM_TYPE_*.
	 */
	public int itemType;

	/**
	 * LauncherSettings.Favorites.CONTAINER_DESKTOP, CONTAINER_HOTSEAT, or the id of a folder; NO_ID
	 * while the item stands nowhere.
	 */
	public long container = NO_ID;

	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;

	public Intent intent;
	public CharSequence title;

	/**
	 * Writes the fields to the columns of the favorites table.
	 */
	void onAddToDatabase(ContentValues values) {
		values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
		values.put(LauncherSettings.Favorites.CONTAINER, container);
		values.put(LauncherSettings.Favorites.SCREEN, screen);
		values.put(LauncherSettings.Favorites.CELLX, cellX);
		values.put(LauncherSettings.Favorites.CELLY, cellY);
		values.put(LauncherSettings.Favorites.SPANX, spanX);
		values.put(LauncherSettings.Favorites.SPANY, spanY);
		values.put(LauncherSettings.Favorites.TITLE, title != null ? title.toString() : null);
		values.put(LauncherSettings.Favorites.INTENT, intent != null ? intent.toUri(0) : null);
	}

	/**
	 * Lets go of what the item holds once it leaves the screen.
	 */
	public void release() {
	}
}
