/*
 * Declares the daily_cache SQLite table for the shared data provider: its name, schema version,
 * creation statement and content URI, with upgrade handling passed to AbsDataTable.
 */
package com.melrelix.livesdk.modules.daily.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class DailyCacheTable extends AbsDataTable {
	/**
	 * Built from the provider authority plus the table name, so it must change together with
	 * getTableName.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/daily_cache");
	@Override
	public String getTableName() {
		return "daily_cache";
	}
	
	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes repeated calls harmless, and seq defaults to 0 when an insert
			// omits it; SQL errors are only printed, so a failed create throws nothing to the
			// caller.
			db.execSQL("CREATE TABLE IF NOT EXISTS daily_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,dailyId VARCHAR(20),resourceId VARCHAR(20),type INTEGER,iconUrl VARCHAR(50),seq INTEGER default 0)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All upgrade handling is left to AbsDataTable.
		super.upgradeTable(db, oldVersion, newVersion);
	}

}
