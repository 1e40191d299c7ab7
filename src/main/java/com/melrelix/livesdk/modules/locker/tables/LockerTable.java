/*
 * Base for locker tables that share one schema: each subclass supplies only its table name, and
 * createTable builds the same columns under that name.
 */
package com.melrelix.livesdk.modules.locker.tables;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public abstract class LockerTable extends AbsDataTable {

	/**
	 * Subclasses build their CONTENT_URI from this value, so their URIs match the DataProvider
	 * authority.
	 */
	public static final String AUTHORITY = DataProvider.AUTHORITY;

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets this run again on a database that already has the table without
			// failing; SQLite gives VARCHAR(20) text affinity and does not enforce the length.
			String sql = "CREATE TABLE IF NOT EXISTS " + getTableName() + "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "lockerId VARCHAR(20)," + "name VARCHAR(20)," + "sourceType"
                    + " INTEGER default 0," + "column INTEGER default 0," + "type INTEGER default 0,"
					+ "author VARCHAR(20)," + "version VARCHAR(20)," + "url"
					+ " VARCHAR(20)," + "path VARCHAR(20)," + "previewUrl VARCHAR(20),"
					+ "previewPath VARCHAR(20)," + "iconUrl VARCHAR(20)," + "iconPath"
					+ " VARCHAR(20)," + "downloadCount VARCHAR(20)," + "size VARCHAR(20),"
					+ "dailyicon VARCHAR(20)," + "updateTime INTEGER default 0,"
					+ "localTime INTEGER default 0)";
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected abstract String getTableName();
}
