package com.melrelix.live.store;

import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;

import java.util.List;

/**
 * The answers of the store's list and detail requests.
 */
public class StoreCallbacks {

    public interface WallpaperListener {
        void onWallpaperLoaded(LiveWallpaper wallpaper);

        void onErr();
    }

    /**
     * One page of colours from the server, each a resource whose color is its value.
     */
    public interface ColorListCallback {
        void onResponse(List<TThemeResource> resources);

        void onNoNetwork();

        void onErr();
    }
}
