package com.melrelix.livesdk.modules.wallpaper;

import android.net.Uri;

import com.melrelix.livesdk.commons.ui.ResourceDetailActivity;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;

/**
 * The detail screen of a cached wallpaper.
 */
public class WallpaperDetailActivity extends ResourceDetailActivity {

    @Override
    protected Uri getTableUri() {
        return WallpaperCacheTable.CONTENT_URI;
    }

    @Override
    protected String getIdColumn() {
        return "wallpaperId";
    }

    @Override
    protected String getIdExtra() {
        return "wallpaperId";
    }
}
