package com.melrelix.live.store.ui;

import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.ListItem;

/**
 * A wallpaper's detail (action com.melrelix.live.WallpaperDetail, extra wallpaperId), as a
 * theme's: its name and its download state, which downloads or applies it.
 */
public class WallpaperDetailActivity extends ThemeDetailActivity {

    @Override
    protected ListItem getResource() {
        return WallpaperManager.getInstance(this).getWallpaper(getIntent().getStringExtra("wallpaperId"));
    }

    @Override
    protected int getDownloadType() {
        return 1;
    }
}
