package com.melrelix.livesdk.commons.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the SDK's database, served by DataProvider under content://AUTHORITY/name.
 */
public abstract class AbsDataTable {

    protected abstract String getTableName();

    /**
     * Raising it makes DataProvider call upgradeTable once.
     */
    public int getVersion() {
        return 1;
    }

    public abstract void createTable(SQLiteDatabase db);

    /**
     * Cache tables start over: the old table is dropped and created anew.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        createTable(db);
    }
}
