/*
 * Defines the ad_stat SQLite table and its content URI under the shared provider authority.
 * createTable builds the schema, the table reports version 2, and upgradeTable does nothing.
 */
package com.melrelix.livesdk.modules.stat.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class AdStatTable extends AbsDataTable {

	public static final String authority = DataProvider.AUTHORITY;
	public static final Uri contentUri = Uri.parse("content://" + authority + "/" + "ad_stat");

	@Override
	public String getTableName() {
		return "ad_stat";
	}

	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes repeated calls harmless. Each new row starts with isUpload 0,
			// and a failing statement is only printed, not rethrown.
			db.execSQL("CREATE TABLE IF NOT EXISTS ad_stat"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "desc VARCHAR(20),"
					+ "resourceId VARCHAR(20),"
					+ "scene VARCHAR(20),"
					+ "action INTEGER,"
					+ "isUpload INTEGER default 0)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
