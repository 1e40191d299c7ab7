package com.melrelix.livesdk.modules.tryluck.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

/**
 * The try-luck resources the server sent, with how often each was shown.
 */
public class TryLuckItemTable extends AbsDataTable {

    public static final Uri CONTENT_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/tryluck_item");

    @Override
    protected String getTableName() {
        return "tryluck_item";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tryluck_item(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,"
                + "resource_id VARCHAR(20),url VARCHAR(50),show_count INTEGER default 0)");
    }
}
