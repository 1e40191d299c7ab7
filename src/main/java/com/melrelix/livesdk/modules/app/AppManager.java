package com.melrelix.livesdk.modules.app;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The store's apps on this device.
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
