package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.store.module.Wallpaper;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWallpaperResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The store's still wallpapers (the server's wallpapers of type 1), cached in wallpaper_cache;
 * downloaded (a picture under LiveStore/wallpaper) into wallpaper_local. Applying one sets it as
 * the system's wallpaper.
 */
public class WallpaperManager extends ResourceManager<Wallpaper> {

    static final int TYPE = 1;
    private static WallpaperManager instance;

    private WallpaperManager(Context context) {
        super(context, DataProvider.wallpaperCacheUri, DataProvider.wallpaperLocalUri, "wallpaperId", "localTime",
                "path", "current_wallpaper", 1);
    }

    public static synchronized WallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperManager(context);
        }
        return instance;
    }

    @Override
    Wallpaper toItem(Cursor c) {
        return new Wallpaper(c.getString(c.getColumnIndex("wallpaperId")), c.getString(c.getColumnIndex("name")),
                c.getInt(c.getColumnIndex("column")), c.getString(c.getColumnIndex("url")),
                c.getString(c.getColumnIndex("path")), c.getLong(c.getColumnIndex("publishtime")));
    }

    @Override
    List<ContentValues> requestPage(TLauncherService.Iface server, TUserInfo userInfo, int column, int offset)
            throws Exception {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (TWallpaperResource res : server.getWallpaperList(userInfo, TYPE, column, offset, PAGE_SIZE)) {
            ContentValues row = new ContentValues();
            row.put("wallpaperId", res.resourceId);
            row.put("name", res.name);
            row.put("type", res.type);
            row.put("author", res.author);
            row.put("size", String.valueOf(res.size));
            row.put("iconUrl", res.icon);
            row.put("url", res.picture);
            row.put("previewUrl", res.previewPicture);
            row.put("downloadCount", String.valueOf(res.downloadNum));
            row.put("publishtime", res.publishTime);
            row.put("groupname", res.groupName);
            rows.add(row);
        }
        return rows;
    }


    public Long downloadWallpaper(Wallpaper wallpaper) {
        return download(wallpaper);
    }

    /**
     * Sets the downloaded wallpaper's picture as the system's wallpaper and marks it current.
     */
    public boolean applyWallpaper(Wallpaper wallpaper) {
        Wallpaper local = findLocal(wallpaper.getId());
        if (local == null) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(local.getPath());
            try {
                android.app.WallpaperManager.getInstance(context).setStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn("WallpaperManager", "can't set " + local.getPath() + ": " + e);
            return false;
        }
        return apply(wallpaper);
    }

    public boolean deleteWallpaper(Wallpaper wallpaper) {
        return delete(wallpaper);
    }

    public boolean isCurrentWallpaper(Wallpaper wallpaper) {
        return isCurrent(wallpaper);
    }

    public List<Wallpaper> getDownloadedWallpapers() {
        return getDownloaded();
    }
}
