package com.android.launcher.sdk10;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.utils.FileUtils;

/**
 * The launcher's database, launcher.db, behind LauncherSettings' URIs: content://AUTHORITY/table
 * and content://AUTHORITY/table/id. A new install starts from the default database in raw/launcher.
 */
public class LauncherProvider extends ContentProvider {

	private static final String DATABASE_NAME = "launcher.db";
	private static final int DATABASE_VERSION = 1;

	private SQLiteOpenHelper openHelper;

	@Override
	public boolean onCreate() {
		openHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = openHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection,
				where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = openHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
		if (id < 0) {
			return null;
		}
		Uri inserted = ContentUris.withAppendedId(uri, id);
		getContext().getContentResolver().notifyChange(inserted, null);
		return inserted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = openHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
				where(uri, selection), whereArgs(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = openHelper.getWritableDatabase().delete(uri.getPathSegments().get(0),
				where(uri, selection), whereArgs(uri, selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/**
	 * A URI that ends in an id selects that row only; the caller's selection is then not allowed.
	 */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() == 1) {
			return selection;
		}
		if (!TextUtils.isEmpty(selection)) {
			throw new UnsupportedOperationException("A selection with a row's URI: " + uri);
		}
		return "_id=?";
	}

	private static String[] whereArgs(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() == 1 ? selectionArgs : new String[] { uri.getLastPathSegment() };
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			if (!context.getDatabasePath(DATABASE_NAME).exists()) {
				try {
					context.getDatabasePath(DATABASE_NAME).getParentFile().mkdirs();
					FileUtils.copyDefaultDatabase(context);
				} catch (Exception e) {
					LogUtils.error("LauncherProvider", "Could not copy the default database: " + e);
				}
			}
		}

		/**
		 * Only reached when the default database could not be copied.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
					+ " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
					+ " itemType INTEGER, icon BLOB)");
			db.execSQL("CREATE TABLE onlineFolders (_id INTEGER PRIMARY KEY, folderId INTEGER, shortcutNameResId INTEGER,"
					+ " shortcutName TEXT, shortcutIconPackage TEXT, shortcutIconName TEXT, fixed INTEGER,"
					+ " weight INTEGER, intent TEXT, bitmap BLOB, favoritesInfoId INTEGER, isPlus INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
