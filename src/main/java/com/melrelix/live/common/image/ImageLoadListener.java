package com.melrelix.live.common.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told when an image asked for by URL has loaded, or that it failed.
 */
public interface ImageLoadListener {
    void onImageLoaded(String url, BitmapDrawable drawable);

    void onErr();
}
