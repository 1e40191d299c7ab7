/*
 * Opens download.db and defines the download_info table whose size and status columns
 * DatabaseManager updates.
 */
package com.torberio.fontsdk.download.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
    public MySQLiteHelper(Context context) {
        // Schema version 14: opening a database stored at a lower version runs onUpgrade before
        // first use.
        super(context, "download.db", null, 14);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db
                .execSQL("create table if not exists download_info ( _id INTEGER PRIMARY KEY,download_font_id INTEGER,download_font_name TEXT,font_size LONG,font_user TEXT,fontDownloadUrl TEXT,fontLanguage TEXT,thumbnailUrl TEXT,backupUrl TEXT,origPath TEXT,zhLocalPath TEXT,enLocalPath TEXT,thumbnailLocalPath TEXT,url TEXT,save_path TEXT,downloaded_size LONG,total_size LONG,download_status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and every stored download record with it, then recreates the
        // empty schema through onCreate.
        db.execSQL("drop table if exists download_info");
        onCreate(db);
    }
}
