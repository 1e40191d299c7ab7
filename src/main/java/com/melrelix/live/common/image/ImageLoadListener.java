package com.melrelix.live.common.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives an image loaded from its URL, or the failure to load it.
 */
public interface ImageLoadListener {
    void onImageLoaded(String url, BitmapDrawable drawable);

    void onErr();
}
