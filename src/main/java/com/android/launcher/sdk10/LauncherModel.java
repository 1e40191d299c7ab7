package com.android.launcher.sdk10;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.views.folder.online.OnlineFolderInfo;
import com.milarix.launcherframework.views.folder.online.OnlineFolderUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the installed apps from the package manager, and the home screen's items from the
 * launcher's database and writes them back.
 */
public class LauncherModel {

	private static final String TAG = "LauncherModel";

	/**
	 * The package manager's MAIN/LAUNCHER activities, by label.
	 */
	public static ArrayList<AppInfo> loadAllApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> activities = packageManager.queryIntentActivities(main, 0);
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>(activities.size());
		for (ResolveInfo info : activities) {
			apps.add(new AppInfo(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
					String.valueOf(info.loadLabel(packageManager))));
		}
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				return a.label.compareToIgnoreCase(b.label);
			}
		});
		return apps;
	}

	/**
	 * The stored items of the home screen and the hotseat, folders with their contents (a user
	 * folder's items are rows whose container is the folder, an online folder's the rows of the
	 * online-folders table); a row whose intent can't be read is left out.
	 */
	public static ArrayList<ItemInfo> loadItems(Context context) {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		HashMap<Long, UserFolderInfo> folders = new HashMap<Long, UserFolderInfo>();
		ArrayList<ShortcutInfo> inFolders = new ArrayList<ShortcutInfo>();
		Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, null, null,
				LauncherSettings.Favorites._ID);
		try {
			while (c.moveToNext()) {
				int itemType = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE));
				boolean online = itemType == LauncherSettings.Favorites.ITEM_TYPE_ONLINE_FOLDER;
				if (online || itemType == LauncherSettings.Favorites.ITEM_TYPE_USER_FOLDER) {
					UserFolderInfo folder = online ? new OnlineFolderInfo() : new UserFolderInfo();
					folder.id = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID));
					folder.title = c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE));
					folder.container = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER));
					folder.screen = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN));
					folder.cellX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX));
					folder.cellY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY));
					folders.put(folder.id, folder);
					items.add(folder);
					continue;
				}
				ShortcutInfo info = new ShortcutInfo();
				try {
					info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT)), 0);
				} catch (URISyntaxException e) {
					LogUtils.error(TAG, "Item with a bad intent: " + e);
					continue;
				}
				info.id = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID));
				info.title = c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE));
				info.itemType = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE));
				info.container = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER));
				info.screen = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN));
				info.cellX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX));
				info.cellY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY));
				info.spanX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX));
				info.spanY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY));
				info.setIcon(IconCache.unflatten(c.getBlob(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON))));
				if (info.container >= 0) {
					inFolders.add(info);
				} else {
					items.add(info);
				}
			}
		} finally {
			c.close();
		}
		for (ShortcutInfo info : inFolders) {
			if (folders.containsKey(info.container)) {
				folders.get(info.container).contents.add(info);
			}
		}
		for (UserFolderInfo folder : folders.values()) {
			if (folder instanceof OnlineFolderInfo) {
				OnlineFolderUtils.loadEntries(context, (OnlineFolderInfo) folder);
			}
		}
		return items;
	}

	/**
	 * Whether a stored item already has this title and intent.
	 */
	public static boolean shortcutExists(Context context, String title, Intent intent) {
		Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
				new String[] { LauncherSettings.Favorites._ID },
				LauncherSettings.Favorites.TITLE + "=? AND " + LauncherSettings.Favorites.INTENT + "=?",
				new String[] { title, intent.toUri(0) }, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
		place(item, container, screen, cellX, cellY);
		ContentValues values = new ContentValues();
		item.onAddToDatabase(values);
		Uri uri = context.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
		if (uri != null) {
			item.id = ContentUris.parseId(uri);
		}
	}

	public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
		place(item, container, screen, cellX, cellY);
		ContentValues values = new ContentValues();
		values.put(LauncherSettings.Favorites.CONTAINER, container);
		values.put(LauncherSettings.Favorites.SCREEN, screen);
		values.put(LauncherSettings.Favorites.CELLX, cellX);
		values.put(LauncherSettings.Favorites.CELLY, cellY);
		context.getContentResolver().update(itemUri(item), values, null, null);
	}

	public static void deleteItemFromDatabase(Context context, ItemInfo item) {
		context.getContentResolver().delete(itemUri(item), null, null);
	}

	private static void place(ItemInfo item, long container, int screen, int cellX, int cellY) {
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
	}

	private static Uri itemUri(ItemInfo item) {
		return ContentUris.withAppendedId(LauncherSettings.Favorites.CONTENT_URI, item.id);
	}
}
