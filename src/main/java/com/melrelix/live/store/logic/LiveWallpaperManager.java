package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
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
 * live_wallpaper_local.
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
}
