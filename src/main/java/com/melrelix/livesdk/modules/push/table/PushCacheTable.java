package com.melrelix.livesdk.modules.push.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

/**
 * Schema of the push_cache table. The name "push_cache" appears in CONTENT_URI, getTableName and
 * the CREATE statement, and all three must stay the same.
 */
public class PushCacheTable extends AbsDataTable {

    /**
     * <p>Table:       push_cache</p>
     * <p>Columns:</p>
     * <ul>
     * <li>_id :             INTEGER PRIMARY KEY  AUTOINCREMENT</li>
     * <li>pushId :             VARCHAR(20)</li>
     * <li>type :             INTEGER</li>
     * <li>resourceId :            VARCHAR(20)</li>
     * <li>title :               VARCHAR(20)</li>
     * <li>subtitle :               VARCHAR(20)</li>
     * <li>iconUrl :            VARCHAR(20)</li>
     * <li>style :             INTEGER</li>
     * <li>bigIconUrl :          VARCHAR(20)</li>
     * <li>useBtn :             INTEGER</li>
     * <li>unlikeText :        VARCHAR(10)</li>
     * <li>downText :         VARCHAR(10)</li>
     * <li>jumpType :      INTEGER</li>
     * <li>downUrl :          VARCHAR(20)</li>
     * <li>packageName :   VARCHAR(20)</li>
     * <li>desktopType :  INTEGER</li>
     * <li>netType :         INTEGER</li>
     * <li>validTime :      INTEGER default 0</li>
     * <li>ExpirTime :      INTEGER default 0</li>
     * <li>startTime :    VARCHAR(20)</li>
     * <li>endTime :    VARCHAR(20)</li>
     * </ul>
     */

    public static final String AUTHORITY = DataProvider.AUTHORITY;
    /**
     * The path segment has to match the table name so that the provider can map this URI to
     * push_cache.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/push_cache");

    @Override
    public String getTableName() {
        return "push_cache";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated onCreate a no-op. SQLite does not enforce VARCHAR
        // lengths, so values longer than 20 or 10 characters are stored in full.
        String sql = "CREATE TABLE IF NOT EXISTS push_cache("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pushId VARCHAR(20),"
                + "type INTEGER,"
                + "resourceId VARCHAR(20),"
                + "title VARCHAR(20),"
                + "subtitle VARCHAR(20),"
                + "iconUrl VARCHAR(20),"
                + "style INTEGER,"
                + "bigIconUrl VARCHAR(20),"
                + "useBtn INTEGER,"
                + "unlikeText VARCHAR(10),"
                + "downText VARCHAR(10),"
                + "jumpType INTEGER,"
                + "downUrl VARCHAR(20),"
                + "packageName VARCHAR(20),"
                + "desktopType INTEGER,"
                + "netType INTEGER,"
                + "validTime INTEGER default 0,"
                + "ExpirTime INTEGER default 0,"
                + "startTime VARCHAR(20),"
                + "endTime VARCHAR(20)"
                + ")";
        // A failed CREATE is only printed and not rethrown, so later queries can find the table
        // missing.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is empty, so columns added to onCreate never reach databases that already have the
     * table.
     */
    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
