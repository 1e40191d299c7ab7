package com.melrelix.live.store.fragment;

import android.content.Intent;

import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.live.store.ui.LiveWallpaperDetailActivity;

import java.util.List;

/**
 * The store's live wallpapers tab.
 */
public class FragmentLiveWallpaper extends ResourceListFragment<LiveWallpaper> {

    @Override
    int getDownloadType() {
        return 3;
    }

    @Override
    List<LiveWallpaper> getCached(int column) {
        return LiveWallpaperManager.getInstance(context).getCached(column);
    }

    @Override
    void fetchPage(int column, ThemeManager.PageListener listener) {
        LiveWallpaperManager.getInstance(context).fetchPage(column, listener);
    }

    @Override
    void resetSeed(int column) {
        LiveWallpaperManager.getInstance(context).resetSeed(String.valueOf(column));
    }

    @Override
    int getBadgeType(String id) {
        return LiveWallpaperManager.getInstance(context).getWallpaperStatus(id);
    }

    @Override
    void showPreview(AsyncImageView view, LiveWallpaper wallpaper) {
        view.loadImage(wallpaper.getPreviewPaths().isEmpty() ? null : wallpaper.getPreviewPaths().get(0),
                wallpaper.getPreviewUrls().isEmpty() ? null : wallpaper.getPreviewUrls().get(0),
                ResourceUtil.getIdentifier(context, "drawable", "nq_load_default"));
    }

    @Override
    Intent getDetailIntent(LiveWallpaper wallpaper) {
        Intent intent = new Intent(context, LiveWallpaperDetailActivity.class);
        intent.setAction("com.melrelix.live.LiveWallpaperDetail");
        intent.putExtra("liveWallpaperId", wallpaper.getId());
        return intent;
    }
}
