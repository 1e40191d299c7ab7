package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.store.module.Theme;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's themes: the resources of the server's theme lists without a colour value, cached
 * in theme_cache; downloaded (a zip under LiveStore/theme) into theme_local; applied, the zip
 * is the launcher's theme.
 */
public class ThemeManager extends ResourceManager<Theme> {

    private static ThemeManager instance;

    private ThemeManager(Context context) {
        super(context, DataProvider.themeCacheUri, DataProvider.themeLocalUri, "themeId", "localTime", "themePath",
                "current_theme", 2);
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    @Override
    Theme toItem(Cursor c) {
        return new Theme(c.getString(c.getColumnIndex("themeId")), c.getString(c.getColumnIndex("name")),
                c.getInt(c.getColumnIndex("column")), c.getString(c.getColumnIndex("themeUrl")),
                c.getString(c.getColumnIndex("themePath")), c.getLong(c.getColumnIndex("publishtime")),
                c.getInt(c.getColumnIndex("consumepoints")));
    }

    @Override
    List<ContentValues> requestPage(TLauncherService.Iface server, TUserInfo userInfo, int column, int offset)
            throws Exception {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        for (TThemeResource res : server.getThemeList(userInfo, column, offset, PAGE_SIZE)) {
            if (TextUtils.isEmpty(res.color)) {
                ContentValues row = new ContentValues();
                row.put("themeId", res.resourceId);
                row.put("name", res.name);
                row.put("author", res.author);
                row.put("version", res.version);
                row.put("size", res.size);
                row.put("iconUrl", res.icon);
                row.put("previewUrl", res.picture == null ? "" : TextUtils.join(";", res.picture));
                row.put("themeUrl", res.downloadUrl);
                row.put("downloadCount", String.valueOf(res.downloadNum));
                row.put("consumepoints", res.consumePoints);
                row.put("pointsflag", res.pointsFlag);
                row.put("publishtime", res.publishTime);
                row.put("groupname", res.groupName);
                rows.add(row);
            } else {
                rows.add(null);
            }
        }
        // A page of colours only: the themes come after it.
        if (Collections.frequency(rows, null) == PAGE_SIZE) {
            rows.addAll(requestPage(server, userInfo, column, offset + PAGE_SIZE));
        }
        return rows;
    }

    /** The theme's zip goes to the launcher as its theme (ChangeThemeReceiver). */
    @Override
    void onApplied(Theme local) {
        context.sendBroadcast(new Intent("com.lqlauncher.changetheme").putExtra("theme_path", local.getPath()));
    }

    public Long downloadTheme(Theme theme) {
        return download(theme);
    }

    public boolean applyTheme(Theme theme) {
        return apply(theme);
    }

    public boolean deleteTheme(Theme theme) {
        return delete(theme);
    }

    public boolean isCurrentTheme(Theme theme) {
        return isCurrent(theme);
    }

    public List<Theme> getDownloadedThemes() {
        return getDownloaded();
    }

    /** The downloaded theme of that id, else the listed one. */
    public Theme getTheme(String id) {
        Theme local = findLocal(id);
        return local != null ? local : findCached(id);
    }
}
