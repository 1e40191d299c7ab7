/*
 * Defines the app_local SQLite table for the shared data provider, giving its name, its content
 * URI under the provider's authority, schema version 2 and its create statement.
 */
package com.melrelix.livesdk.modules.app.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class AppLocalTable extends AbsDataTable {
	
	public static final Uri contentUri = Uri.parse("content://" + DataProvider.AUTHORITY + "/app_local");

	@Override
	public String getTableName() {
		return "app_local";
	}

	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		// Uses the same columns as app_cache: an auto-increment _id, text fields for app details
		// and paths, and INTEGER fields that default to 0; IF NOT EXISTS keeps repeat calls
		// harmless.
		String sql = "CREATE TABLE IF NOT EXISTS app_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,appId VARCHAR(20),sourceType INTEGER default 0,"
				+ "bannerPlate INTEGER default 0,"
				+ "column INTEGER default 0,"
				+ "type VARCHAR(20),"
				+ "Category1 VARCHAR(20),"
				+ "Category2 VARCHAR(20),"
				+ "name VARCHAR(20),"
				+ "description VARCHAR(50),developers VARCHAR(20),price VARCHAR(20),point VARCHAR(20),rate VARCHAR(20),downloadCount VARCHAR(20),"
				+ "size VARCHAR(20)," + "iconUrl VARCHAR(20)," + "imageUrl VARCHAR(20)," + "appUrl VARCHAR(20),"
				+ "appGPUrl VARCHAR(20)," + "clickActionType INTEGER default 0," + "downloadActionType INTEGER default 0,"
				+ "previewUrl VARCHAR(20)," + "iconPath VARCHAR(20)," + "imagePath VARCHAR(20)," + "appPath VARCHAR(20),"
				+ "previewPath VARCHAR(20)," + "packageName VARCHAR(20)," + "version VARCHAR(20),"
				+ "updateTime INTEGER default 0," + "rewardpoints INTEGER default 0," + "trackid VARCHAR(20),"
				+ "localTime INTEGER default 0)";
		// An SQL failure is only printed, and the method still returns normally.
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates straight to the base class, which decides what happens between oldV and newV.
	 */
	@Override
	public void upgradeTable(SQLiteDatabase db, int oldV, int newV) {
		super.upgradeTable(db, oldV, newV);
	}
	
}
