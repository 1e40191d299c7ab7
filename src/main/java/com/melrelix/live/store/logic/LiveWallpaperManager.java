package com.melrelix.live.store.logic;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWallpaperResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store's live wallpapers (the server's wallpapers of type 2: an APK, with previews separated
 * by ';'), cached in live_wallpaper_cache; downloaded (under LiveStore/livewallpaper) into
 * live_wallpaper_local; applied, its APK is installed and its service offered as the system's
 * live wallpaper.
 */
public class LiveWallpaperManager extends ResourceManager<LiveWallpaper> {

    static final int TYPE = 2;
    private static LiveWallpaperManager instance;

    private LiveWallpaperManager(Context context) {
        super(context, DataProvider.liveWallpaperCacheUri, DataProvider.liveWallpaperLocalUri, "livewallpaper_id",
                "downTime", "path", "current_live_wallpaper", 3);
    }

    public static synchronized LiveWallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveWallpaperManager(context);
        }
        return instance;
    }

    @Override
    LiveWallpaper toItem(Cursor c) {
        return new LiveWallpaper(c.getString(c.getColumnIndex("livewallpaper_id")),
                c.getString(c.getColumnIndex("name")), c.getInt(c.getColumnIndex("column")),
                c.getString(c.getColumnIndex("downloadUrl")), c.getString(c.getColumnIndex("path")),
                c.getLong(c.getColumnIndex("publishtime")), split(c.getString(c.getColumnIndex("preview"))),
                split(c.getString(c.getColumnIndex("previewpath"))), c.getInt(c.getColumnIndex("downloadtimes")),
                c.getLong(c.getColumnIndex("size")));
    }

    private static List<String> split(String joined) {
        return TextUtils.isEmpty(joined) ? new ArrayList<String>() : Arrays.asList(joined.split(";"));
    }

    @Override
    List<ContentValues> requestPage(TLauncherService.Iface server, TUserInfo userInfo, int column, int offset)
            throws Exception {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (TWallpaperResource res : server.getWallpaperList(userInfo, TYPE, column, offset, PAGE_SIZE)) {
            List<String> previewPaths = new ArrayList<String>();
            for (int i = 0; i < split(res.previewPicture).size(); i++) {
                previewPaths.add(new File(Environment.getExternalStorageDirectory(),
                        "LiveStore/livewallpaper/" + res.resourceId + "_preview" + i + ".jpg").getPath());
            }
            ContentValues row = new ContentValues();
            row.put("livewallpaper_id", res.resourceId);
            row.put("name", res.name);
            row.put("author", res.author);
            row.put("version", res.version);
            row.put("iconUrl", res.icon);
            row.put("downloadUrl", res.picture);
            row.put("downloadtimes", res.downloadNum);
            row.put("size", res.size);
            row.put("preview", res.previewPicture);
            row.put("previewpath", TextUtils.join(";", previewPaths));
            row.put("publishtime", res.publishTime);
            row.put("groupname", res.groupName);
            rows.add(row);
        }
        return rows;
    }

    public LiveWallpaper getWallpaper(String id) {
        LiveWallpaper wallpaper = findLocal(id);
        return wallpaper != null ? wallpaper : findCached(id);
    }

    public Long downloadLiveWallpaper(LiveWallpaper wallpaper) {
        return download(wallpaper);
    }

    public boolean applyLiveWallpaper(LiveWallpaper wallpaper) {
        return apply(wallpaper);
    }

    public boolean deleteLiveWallpaper(LiveWallpaper wallpaper) {
        return delete(wallpaper);
    }

    public boolean isCurrentLiveWallpaper(LiveWallpaper wallpaper) {
        return isCurrent(wallpaper);
    }

    public List<LiveWallpaper> getDownloadedLiveWallpapers() {
        return getDownloaded();
    }

    /** The live wallpaper's download state and bytes. */
    public static class DownloadInfo extends Status {
    }

    public DownloadInfo getDownloadInfo(LiveWallpaper wallpaper) {
        Status status = getStatus(wallpaper);
        DownloadInfo info = new DownloadInfo();
        info.statusCode = status.statusCode;
        info.downloadedBytes = status.downloadedBytes;
        info.totalBytes = status.totalBytes;
        return info;
    }

    /** 1 for a live wallpaper not opened yet, else 0. */
    public int getWallpaperStatus(String id) {
        return getBadgeType(id);
    }

    public void clearNewStatus(String id) {
        clearShowFlag(id);
    }

    public Long startDownload(LiveWallpaper wallpaper) {
        return downloadLiveWallpaper(wallpaper);
    }

    public void addCallback(LiveWallpaper wallpaper, RefreshCallback callback) {
        registerDownloadObserver(wallpaper, callback);
    }

    public void removeTask(String id) {
        downloader.removeTask(id);
    }

    /**
     * True for the current live wallpaper (the detail screen calls this on each refresh and when
     * it is left); the system was offered it when it was applied, and is not asked again.
     */
    public boolean applyWallpaper(LiveWallpaper wallpaper) {
        return isCurrent(wallpaper);
    }

    /**
     * The APK is installed through the system's install screen; once it is, its wallpaper
     * service is offered to the system as the live wallpaper.
     */
    @Override
    void onApplied(LiveWallpaper local) {
        PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(local.getPath(),
                PackageManager.GET_SERVICES);
        if (apk == null || apk.services == null) {
            return;
        }
        if (!AppManager.getInstance(context).isInstalled(apk.packageName)) {
            AppManager.getInstance(context).installApp(local.getPath());
            return;
        }
        for (ServiceInfo service : apk.services) {
            if (Manifest.permission.BIND_WALLPAPER.equals(service.permission)) {
                context.startActivity(new Intent(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(apk.packageName, service.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /** Applies the live wallpaper: it becomes the current one. */
    public boolean useWallpaper(LiveWallpaper wallpaper) {
        return applyLiveWallpaper(wallpaper);
    }

    public boolean deleteWallpaper(LiveWallpaper wallpaper) {
        return deleteLiveWallpaper(wallpaper);
    }
}
