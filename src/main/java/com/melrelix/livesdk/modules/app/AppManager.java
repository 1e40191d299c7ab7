package com.melrelix.livesdk.modules.app;

import android.content.ContentValues;
import android.content.Context;

/**
 * The store's apps: their rows in AppCacheTable.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public ContentValues toContentValues(int column, AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("appId", app.getId());
        values.put("name", app.getName());
        values.put("sourceType", app.getSourceType());
        values.put("column", column);
        values.put("description", app.getDescription());
        values.put("iconUrl", app.getIconUrl());
        values.put("appUrl", app.getDownloadUrl());
        values.put("packageName", app.getPackageName());
        return values;
    }
}
