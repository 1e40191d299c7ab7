package com.melrelix.livesdk.commons.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Hears how an ImageManager load ended, on the loading thread.
 */
public interface ImageListener {
    void onErr();

    void getImageSucc(String url, BitmapDrawable drawable);
}
