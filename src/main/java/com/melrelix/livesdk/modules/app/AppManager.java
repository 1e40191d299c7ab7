package com.melrelix.livesdk.modules.app;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The store's apps: their rows in AppCacheTable, and their downloads on this device.
 */
public class AppManager {

    private static AppManager instance;

    private final Context context;

    private AppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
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

    /**
     * Hands the app's package to the system's downloads, saved at its apk path.
     */
    public long downloadApp(AppInfo app) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.getDownloadUrl()));
        request.setDestinationUri(Uri.fromFile(new File(app.getApkPath())));
        request.setTitle(app.getPackageName());
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloads.enqueue(request);
    }
}
