package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.net.ServerRequest;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.store.StoreCallbacks.ColorListCallback;
import com.melrelix.live.store.module.ColorInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;
import com.milarix.launcher.resource.theme.LQThemeWallpaperReceiver;
import com.milarix.launcherframework.config.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's colours: the resources of the server's theme lists that carry a colour value,
 * cached in color_cache; a downloaded colour (nothing to fetch but its row) is in color_local;
 * applied, it is the system wallpaper's colour.
 */
public class ColorManager extends ResourceManager<ColorInfo> {

    private static ColorManager instance;

    private ColorManager(Context context) {
        super(context, DataProvider.colorCacheUri, DataProvider.colorLocalUri, "color_id", "downTime", null,
                "current_color", 0);
    }

    public static synchronized ColorManager getInstance(Context context) {
        if (instance == null) {
            instance = new ColorManager(context);
        }
        return instance;
    }

    @Override
    ColorInfo toItem(Cursor c) {
        return new ColorInfo(c.getString(c.getColumnIndex("color_id")), c.getString(c.getColumnIndex("name")),
                c.getInt(c.getColumnIndex("column")), c.getString(c.getColumnIndex("value")),
                c.getInt(c.getColumnIndex("downCount")), c.getLong(c.getColumnIndex("publishTime")),
                c.getString(c.getColumnIndex("groupName")));
    }

    @Override
    List<ContentValues> requestPage(TLauncherService.Iface server, TUserInfo userInfo, int column, int offset)
            throws Exception {
        return toRows(server.getThemeList(userInfo, column, offset, PAGE_SIZE));
    }

    private List<ContentValues> toRows(List<TThemeResource> page) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (TThemeResource res : page) {
            ColorInfo color = toColorInfo(res);
            if (color != null) {
                ContentValues row = new ContentValues();
                row.put("color_id", color.getId());
                row.put("name", color.getName());
                row.put("value", color.getColors());
                row.put("downCount", color.getDownloadCount());
                row.put("publishTime", color.getTime());
                row.put("groupName", color.getGroupName());
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The colour of a resource, or null for a resource without one (a theme).
     */
    public ColorInfo toColorInfo(TThemeResource res) {
        if (res == null || res.color == null || res.color.length() == 0) {
            return null;
        }
        return new ColorInfo(res.resourceId, res.name, 0, res.color, res.downloadNum, res.publishTime, res.groupName);
    }

    /**
     * Fetches the column's next page of colours into the cache and hands the page's resources
     * to the callback.
     */
    public void fetchColors(final int column, final ColorListCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onNoNetwork();
            return;
        }
        final int offset = getSeed(column);
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                List<TThemeResource> page = server.getThemeList(userInfo, column, offset, PAGE_SIZE);
                storePage(column, offset, toRows(page));
                List<TThemeResource> colors = new ArrayList<TThemeResource>();
                for (TThemeResource res : page) {
                    if (toColorInfo(res) != null) {
                        colors.add(res);
                    }
                }
                callback.onResponse(colors);
            }

            @Override
            protected void onError() {
                callback.onErr();
            }
        }.submit();
    }

    public List<ColorInfo> getColors(int column) {
        return getCached(column);
    }

    public boolean hasColors(int column) {
        return !getCached(column).isEmpty();
    }

    public ColorInfo getColor(String id) {
        return findCached(id);
    }

    public ColorInfo queryColor(String id) {
        return findLocal(id);
    }

    /**
     * A colour has no file: its download is its row in color_local.
     */
    public void downloadColor(ColorInfo color) {
        markDownloaded(color.getId());
    }

    public void markDownloaded(String id) {
        ColorInfo color = findCached(id);
        if (color != null) {
            markDownloaded(color, null);
        }
    }

    public boolean applyColor(ColorInfo color) {
        return apply(color);
    }

    /** The colour becomes the launcher's wallpaper colour, which its wallpaper receiver sets. */
    @Override
    void onApplied(ColorInfo local) {
        LauncherConfig.setWallpaperColor(context, Color.parseColor(local.getColors()));
        LQThemeWallpaperReceiver.sendThemeWallpaperChanged(context);
    }

    public boolean deleteColor(ColorInfo color) {
        return delete(color);
    }

    public boolean isCurrentColor(ColorInfo color) {
        return isCurrent(color);
    }

    public List<ColorInfo> getDownloadedColors() {
        return getDownloaded();
    }

    /**
     * True for a light colour, which takes dark (black) text.
     */
    public boolean isDark(ColorInfo color) {
        int value = Color.parseColor(color.getColors());
        return Color.red(value) * 299 + Color.green(value) * 587 + Color.blue(value) * 114 > 128000;
    }

    /** A colour's download state (the manager's status codes) and bytes. */
    public static class DownloadInfo {
        public int state;
        public long downloaded;
        public long total;
    }

    public DownloadInfo getDownloadInfo(ColorInfo color) {
        Status status = getStatus(color);
        DownloadInfo info = new DownloadInfo();
        info.state = status.statusCode;
        info.downloaded = status.downloadedBytes;
        info.total = status.totalBytes;
        return info;
    }

    public int getColorFlag(String id) {
        return getBadgeType(id);
    }

    public void resetNewFlag(String id) {
        clearShowFlag(id);
    }
}
