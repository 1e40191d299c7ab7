package com.melrelix.live.store.fragment;

import android.content.Intent;

import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.Wallpaper;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.live.store.ui.WallpaperDetailActivity;

import java.util.List;

/**
 * The store's wallpapers tab.
 */
public class FragmentWallpaper extends ResourceListFragment<Wallpaper> {

    @Override
    int getDownloadType() {
        return 1;
    }

    @Override
    List<Wallpaper> getCached(int column) {
        return WallpaperManager.getInstance(context).getCached(column);
    }

    @Override
    void fetchPage(int column, ThemeManager.PageListener listener) {
        WallpaperManager.getInstance(context).fetchPage(column, listener);
    }

    @Override
    void resetSeed(int column) {
        WallpaperManager.getInstance(context).resetSeed(String.valueOf(column));
    }

    @Override
    int getBadgeType(String id) {
        return WallpaperManager.getInstance(context).getBadgeType(id);
    }

    @Override
    void showPreview(AsyncImageView view, Wallpaper theme) {
        view.loadImage(null, null, ResourceUtil.getIdentifier(context, "drawable", "nq_load_default"));
    }

    @Override
    Intent getDetailIntent(Wallpaper theme) {
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        intent.setAction("com.melrelix.live.WallpaperDetail");
        intent.putExtra("wallpaperId", theme.getId());
        return intent;
    }
}
