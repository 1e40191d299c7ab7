/*
 * Declares the web_cache SQLite table that holds the fields DailyWebHelper.toContentValues writes,
 * with its content URI and schema version; upgrades go to AbsDataTable.
 */
package com.melrelix.livesdk.modules.daily.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class WebCacheTable extends AbsDataTable {
	public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/web_cache");
	
	@Override
	public String getTableName() {
		return "web_cache";
	}
	
	@Override
	public int getVersion() {
		return 2;
	}
	
	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// Column names must stay in step with the keys in DailyWebHelper.toContentValues, and
			// jumpType defaults to 0; SQLite does not enforce the VARCHAR lengths, and errors are
			// printed and swallowed.
			db.execSQL("CREATE TABLE IF NOT EXISTS web_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,webId VARCHAR(20),name VARCHAR(20),jumpType INTEGER default 0,url VARCHAR(20),dailyicon VARCHAR(20),previewUrl VARCHAR(20),iconUrl VARCHAR(20))");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.upgradeTable(db, oldVersion, newVersion);
	}

}
