package com.melrelix.livesdk.modules.theme.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

/**
 * The themes cached from the server.
 */
public class ThemeTable extends AbsDataTable {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/theme_cache");

    @Override
    protected String getTableName() {
        return "theme_cache";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS theme_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,themeId VARCHAR(20),"
                + "name VARCHAR(20),sourceType INTEGER default 0,column INTEGER default 0,author VARCHAR(20),"
                + "iconUrl VARCHAR(50),downloadUrl VARCHAR(50),consumepoints INTEGER default 0,path VARCHAR(50))");
    }
}
