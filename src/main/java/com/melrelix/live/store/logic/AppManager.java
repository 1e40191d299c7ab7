package com.melrelix.live.store.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.listener.AppListener;
import com.melrelix.livesdk.modules.app.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's apps: the game ads kept in app_cache (column 2, stored by the game fetch), their
 * downloads (under LiveStore/app, installed when done) and their detail screen.
 */
public class AppManager {

    /** An app's state: 0 none, -1 failed, 1 waiting, 2 downloading, 3 downloaded, 4 installed. */
    public static class DownloadStatus {
        public int statusCode;
        public long downloadedBytes;
        public long totalBytes;
    }

    private static AppManager instance;
    private final Context context;
    private final ResourceDownloader downloader = new ResourceDownloader();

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
     * Up to count apps of the column from app_cache, in the order they were stored.
     */
    public void getAdvertisementList(int column, int count, AppListener listener) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        Cursor c = context.getContentResolver().query(DataProvider.appCacheUri, null, "column = ?",
                new String[] {String.valueOf(column)}, "_id");
        if (c == null) {
            listener.onErr();
            return;
        }
        while (c.moveToNext() && apps.size() < count) {
            String rate = c.getString(c.getColumnIndex("rate"));
            String size = c.getString(c.getColumnIndex("size"));
            apps.add(new AppInfo(c.getString(c.getColumnIndex("appId")), c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("packageName")), c.getString(c.getColumnIndex("iconUrl")),
                    c.getString(c.getColumnIndex("iconPath")), c.getString(c.getColumnIndex("appUrl")),
                    c.getString(c.getColumnIndex("appPath")), c.getString(c.getColumnIndex("description")),
                    rate == null ? 0 : Float.parseFloat(rate), size == null ? 0 : Long.parseLong(size)));
        }
        c.close();
        listener.onAppListLoaded(apps);
    }

    public DownloadStatus getStatus(AppInfo app) {
        DownloadStatus status = new DownloadStatus();
        ResourceDownloader.Task task = downloader.getTask(app.getId());
        if (isInstalled(app.getPackageName())) {
            status.statusCode = 4;
        } else if (task != null) {
            status.statusCode = task.statusCode;
            status.downloadedBytes = task.downloadedBytes;
            status.totalBytes = task.totalBytes;
        }
        return status;
    }

    boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Downloads the app's APK and asks for its install once it is there.
     */
    public Long downloadApp(AppInfo app) {
        if (app.getDownloadUrl() == null) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), "LiveStore/app/" + app.getId() + ".apk");
        return downloader.start(context, 4, app.getId(), app.getDownloadUrl(), file, new ResourceDownloader.Listener() {
            public void onFinished(ResourceDownloader.Task task, boolean success) {
                if (success) {
                    installApp(task.dest.getPath());
                }
            }
        });
    }

    public void installApp(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's detail screen (action com.melrelix.live.AppDetail).
     */
    public void viewAppDetail(int column, AppInfo app) {
        Intent intent = new Intent("com.melrelix.live.AppDetail");
        intent.putExtra("appId", app.getId());
        intent.putExtra("column", column);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public DownloadStatus getDownloadStatus(AppInfo app) {
        return getStatus(app);
    }

    public void registerCallback(AppInfo app, RefreshCallback callback) {
        downloader.addObserver(app.getId(), callback);
    }

    public void unregisterCallback(AppInfo app) {
        downloader.removeObserver(app.getId());
    }
}
