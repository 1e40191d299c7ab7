package com.android.launcher.sdk10;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The tables of the launcher's ContentProvider (LauncherProvider) and their columns.
 */
public class LauncherSettings {

	public static final String AUTHORITY = "com.milarix.launcher.settings";

	/**
	 * The items of the home screen and the hotseat.
	 */
	public static final class Favorites implements BaseColumns {

		public static final String TABLE = "favorites";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

		public static final String TITLE = "title";
		public static final String INTENT = "intent";
		public static final String CONTAINER = "container";
		public static final String SCREEN = "screen";
		public static final String CELLX = "cellX";
		public static final String CELLY = "cellY";
		public static final String SPANX = "spanX";
		public static final String SPANY = "spanY";
		public static final String ITEM_TYPE = "itemType";
		public static final String ICON = "icon";

		public static final int CONTAINER_DESKTOP = -100;
		public static final int CONTAINER_HOTSEAT = -101;

		public static final int ITEM_TYPE_APPLICATION = 0;
		public static final int ITEM_TYPE_SHORTCUT = 1;
		public static final int ITEM_TYPE_USER_FOLDER = 2;
		public static final int ITEM_TYPE_ONLINE_FOLDER = 1010;
	}

	/**
	 * The entries of the online folders (columns folderId, shortcutNameResId, shortcutName,
	 * shortcutIconPackage, shortcutIconName, fixed, weight, intent, bitmap, favoritesInfoId, isPlus).
	 */
	public static final class OnlineFolders implements BaseColumns {

		public static final String TABLE = "onlineFolders";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}
}
