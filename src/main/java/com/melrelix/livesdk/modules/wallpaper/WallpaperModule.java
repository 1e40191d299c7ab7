package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The wallpaper module: the wallpapers cached from the server.
 */
public class WallpaperModule extends AbsModule {

    @Override
    public String getName() {
        return "Wallpaper";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new WallpaperCacheTable());
    }
}
