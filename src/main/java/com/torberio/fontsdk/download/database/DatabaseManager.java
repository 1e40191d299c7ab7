/*
 * Keeps one shared handle on the download database and writes size and progress figures into
 * download_info rows, matching each row by its _id.
 */
package com.torberio.fontsdk.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private MySQLiteHelper dbHelper;

    private static DatabaseManager instance;

    /**
     * The first call creates the instance and its helper from the given context; every later call
     * returns that instance and ignores its argument.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            instance.dbHelper = new MySQLiteHelper(context);
        }
        return instance;
    }

    private DatabaseManager() {
    }

    /**
     * Sets total_size on the row whose _id matches; when no row matches nothing changes, and the
     * affected-row count from update is discarded.
     */
    public void updateTotalSize(long downloadID, long totalSize) {
        ContentValues values = new ContentValues();
        values.put("total_size", Long.valueOf(totalSize));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("download_info", values,
                "_id=" + downloadID, null);
    }

    public void updateProgress(long downloadID, long finishedSize,
            int downloadStatus) {
        ContentValues values = new ContentValues();
        values.put("downloaded_size", Long.valueOf(finishedSize));
        values.put("download_status", Integer.valueOf(downloadStatus));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update("download_info", values,
                "_id=" + downloadID, null);
    }

}
