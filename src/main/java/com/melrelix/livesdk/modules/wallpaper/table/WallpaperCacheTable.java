/*
 * Defines the wallpaper_cache SQLite table for the shared data provider. It exposes the content
 * URI clients use to reach the table, reports the table name and schema version 2 to the
 * AbsDataTable base, and builds the table's CREATE statement. Upgrades are handed to the base
 * class.
 */
package com.melrelix.livesdk.modules.wallpaper.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class WallpaperCacheTable extends AbsDataTable {
	
    /**
     * The provider authority followed by the table name as the path, so it addresses the same
     * table that getTableName reports.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY +"/wallpaper_cache");
    protected static final int VERSION_2 = 2;


	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	
	private static final String TABLE_NAME = "wallpaper_cache";
	
	@Override
	public int getVersion() {
		return VERSION_2;
	}
	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			StringBuilder builder = new StringBuilder();
			// IF NOT EXISTS lets createTable run against a database that already has this table
			// without dropping or changing its rows.
			builder.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(");
			builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			builder.append("wallpaperId VARCHAR(20),");
			builder.append("name VARCHAR(20),");
			builder.append("sourceType INTEGER default 0,");
			builder.append("column INTEGER default 0,");
			builder.append("type VARCHAR(20),");
			builder.append("author VARCHAR(20),");
			builder.append("version VARCHAR(20),");
			builder.append("source VARCHAR(20),");
			builder.append("size VARCHAR(20),");
			builder.append("iconUrl VARCHAR(20),");
			builder.append("url VARCHAR(20),");
			builder.append("iconPath VARCHAR(20),");
			builder.append("previewUrl VARCHAR(20),");
			builder.append("previewPath VARCHAR(20),");
			builder.append("path VARCHAR(20),");
			builder.append("packageName VARCHAR(20),");
			builder.append("downloadCount VARCHAR(20),");
			builder.append("updateTime INTEGER default 0,");
			builder.append("dailyicon VARCHAR(20),");
			builder.append("localTime INTEGER default 0");
			builder.append(")");
			db.execSQL(builder.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration specific to this table; any column change for a new version relies on the
		// base implementation.
		super.upgradeTable(db, oldVersion, newVersion);

	}
}
