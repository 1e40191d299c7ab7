package com.melrelix.livesdk.commons.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's content provider: one database holding the tables of the registered modules, each at
 * content://AUTHORITY/table_name. Each table is created or upgraded on first use by the version it
 * gives, kept in table_version.
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.melrelix.livesdk";

    private SQLiteDatabase database;
    private final Map<String, AbsDataTable> tables = new HashMap<String, AbsDataTable>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opened on first use, after the app's start has registered the modules.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getContext().openOrCreateDatabase("livesdk.db", 0, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS table_version(name TEXT PRIMARY KEY, version INTEGER)");
            for (AbsDataTable table : ModuleContainer.getInstance().getTables()) {
                prepare(table);
                tables.put(table.getTableName(), table);
            }
        }
        return database;
    }

    private void prepare(AbsDataTable table) {
        int version = 0;
        Cursor cursor = database.rawQuery("SELECT version FROM table_version WHERE name = ?",
                new String[] {table.getTableName()});
        if (cursor.moveToFirst()) {
            version = cursor.getInt(0);
        }
        cursor.close();
        if (version == 0) {
            table.createTable(database);
        } else if (version < table.getVersion()) {
            table.upgradeTable(database, version, table.getVersion());
        }
        ContentValues values = new ContentValues();
        values.put("name", table.getTableName());
        values.put("version", table.getVersion());
        database.replace("table_version", null, values);
    }

    private String getTable(Uri uri) {
        getDatabase();
        String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        if (!tables.containsKey(name)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return name;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = getDatabase().insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * The whole batch is one transaction.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
