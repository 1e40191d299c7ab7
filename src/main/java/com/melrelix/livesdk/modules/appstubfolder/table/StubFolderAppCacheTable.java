/*
 * Declares the stubfolder_app_cache table, whose columns match app_cache in AppCacheTable one for
 * one, so the same row shape is kept in a separate table with its own content URI. The create
 * statement is idempotent through IF NOT EXISTS, and SQL errors are printed rather than thrown.
 * The version is 2 and the upgrade hook is empty, so a schema change must be written into
 * upgradeTable before existing installs see it.
 */
package com.melrelix.livesdk.modules.appstubfolder.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.AbsDataTable;

public class StubFolderAppCacheTable extends AbsDataTable {
	
	public static final String AUTHORITY = DataProvider.AUTHORITY;

    private static final String TABLE_NAME = "stubfolder_app_cache";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+TABLE_NAME);
	/**
	 * getVersion reports this value. It matches AppCacheTable's version but is declared
	 * separately, so the two can change independently.
	 */
	private static final int DB_VERSION = 2;

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public int getVersion() {
		return DB_VERSION;
	}

    @Override
    public void createTable(SQLiteDatabase db) {
    	try {
    		 // The column list must stay the same as AppCacheTable's if rows are meant to move
    		 // between the two tables; any new column belongs in both. As in SQLite generally,
    		 // VARCHAR(20) does not limit stored length.
    		 db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
    				 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    				 +"appId VARCHAR(20),"
    				 +"sourceType INTEGER default 0,"
    				 +"bannerPlate INTEGER default 0,"
    				 +"column INTEGER default 0,"
    				 +"type VARCHAR(20),"
    				 +"Category1 VARCHAR(20),"
    				 +"Category2 VARCHAR(20),"
    				 +"name VARCHAR(20),"
    				 +"description VARCHAR(50),"
    				 +"developers VARCHAR(20),"
    				 +"price VARCHAR(20),"
    				 +"point VARCHAR(20),"
    				 +"rate VARCHAR(20),"
    				 +"downloadCount VARCHAR(20),"
    				 +"size VARCHAR(20),"
    				 +"iconUrl VARCHAR(20),"
    				 +"imageUrl VARCHAR(20),"
    				 +"appUrl VARCHAR(20),"
    				 +"appGPUrl VARCHAR(20),"
    				 +"clickActionType INTEGER default 0,"
    				 +"downloadActionType INTEGER default 0,"
    				 +"previewUrl VARCHAR(20),"
    				 +"iconPath VARCHAR(20),"
    				 +"imagePath VARCHAR(20),"
    				 +"appPath VARCHAR(20),"
    				 +"previewPath VARCHAR(20),"
    				 +"packageName VARCHAR(20),"
    				 +"version VARCHAR(20),"
    				 +"updateTime INTEGER default 0,"
    				 +"rewardpoints INTEGER default 0,"
    				 +"trackid VARCHAR(20),"
    				 +"localTime INTEGER default 0,"
    				 +"shortIntro VARCHAR(20),"
    				 +"audioUrl VARCHAR(20),"
    				 +"audioPath VARCHAR(20),"
    				 +"videoUrl VARCHAR(20),"
    				 +"videoPath VARCHAR(20),"
    				 +"enable INTEGER default 0,"
    				 +"showTime VARCHAR(20),"
    				 +"showCount INTEGER default 0,"
    				 +"fail INTEGER default 0,"
    				 +"effect INTEGER default 0"
    				 +")");
    	} catch (SQLException e) {
			// Only printed: callers get no signal that the table is missing.
			e.printStackTrace();
		}      
    }

	/**
	 * Receives the old and new versions but changes nothing, so existing tables keep their
	 * original columns.
	 */
	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
