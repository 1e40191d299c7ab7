/*
 * Defines the wallpaper_local SQLite table for the shared data provider. It exposes the table's
 * content URI, reports its name and schema version 2 to the AbsDataTable base, and creates its
 * schema. The schema matches wallpaper_cache except for an extra downloadId column, and localTime
 * is placed before dailyicon. Upgrades go to the base class.
 */
package com.melrelix.livesdk.modules.wallpaper.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class WallpaperLocalTable extends AbsDataTable {

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	
	private static final String TABLE_NAME = "wallpaper_local";
	/**
	 * Built from TABLE_NAME, which is declared just above, so the URI path and getTableName always
	 * agree.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY+"/"+TABLE_NAME);
	 private static final int VERSION_2 = 2;

	
	@Override
	public int getVersion() {
		return VERSION_2;
	}
	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			StringBuilder builder = new StringBuilder();
			// IF NOT EXISTS makes a repeated call harmless when the table is already present.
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
			builder.append("localTime INTEGER default 0,");
			builder.append("dailyicon VARCHAR(20),");
			// The only column this table has beyond wallpaper_cache. It defaults to 0 when an
			// insert leaves it out.
			builder.append("downloadId INTEGER default 0");
			builder.append(")");
			db.execSQL(builder.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.upgradeTable(db, oldVersion, newVersion);
	}
}
