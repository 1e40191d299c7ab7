package com.melrelix.livesdk.modules.wallpaper;

import android.content.ContentValues;
import android.content.Context;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.io.IOException;

/**
 * The SDK's wallpapers: their rows in WallpaperCacheTable and the wallpaper of the device.
 */
public class WallpaperManager {

    private static final Logger LOG = LoggerFactory.getLogger("Wallpaper");
    private static WallpaperManager instance;
    private final Context context;

    private WallpaperManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperManager(context);
        }
        return instance;
    }

    public ContentValues toContentValues(int column, Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put("wallpaperId", wallpaper.getId());
        values.put("name", wallpaper.getName());
        values.put("sourceType", wallpaper.getSourceType());
        values.put("column", column);
        values.put("author", wallpaper.getAuthor());
        values.put("iconUrl", wallpaper.getIconUrl());
        values.put("url", wallpaper.getUrl());
        return values;
    }

    /**
     * Sets the device's wallpaper to the app's drawable of that name.
     */
    public void setWallpaper(String name) {
        try {
            android.app.WallpaperManager.getInstance(context)
                    .setResource(ResourceUtils.getResourceId(context, "drawable", name));
        } catch (IOException e) {
            LOG.error(e);
        }
    }
}
