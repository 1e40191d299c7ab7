/*
 * Describes the app_code SQLite table to the data framework: its name, schema version 2, a content
 * URI under DataProvider's authority, and its create statement.
 */
package com.melrelix.livesdk.modules.apptype.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.AbsDataTable;

public class AppCodeTable extends AbsDataTable {

    public static final String authority = DataProvider.AUTHORITY;
    public static final Uri contentUri = Uri.parse("content://" + authority + "/app_code");
    
    @Override
    public String getTableName() {
        return "app_code";
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // IF NOT EXISTS makes repeated calls leave an existing table and its rows untouched.
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append("app_code");
        sb.append("(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("code VARCHAR(20),");
        sb.append("packageName INTEGER default 0");
        sb.append(")");
        // An SQLException is printed and swallowed, so a failed creation does not reach the
        // caller.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so moving between versions makes no schema change.
     */
    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
