package com.melrelix.livesdk.commons.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Hears how the load of an image by URL ended (ImageManager's, StatReporter's), on the loading thread.
 */
public interface ImageListener {
    void onErr();

    void getImageSucc(String url, BitmapDrawable drawable);
}
