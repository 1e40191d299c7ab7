package com.melrelix.livesdk.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.melrelix.livesdk.commons.concurrent.ThreadPools;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from their URLs on the SDK's threads.
 */
public class ImageManager {

    private static final Logger LOG = LoggerFactory.getLogger("ImageManager");
    private static ImageManager instance;

    private final Context context;

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManager(context);
        }
        return instance;
    }

    /**
     * Fetches and decodes the image; the listener hears the drawable, or onErr() when the URL
     * can't be read or holds no image.
     */
    public void loadImage(final String url, final ImageListener listener) {
        ThreadPools.getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LOG.error(e);
                }
                if (bitmap == null) {
                    listener.onErr();
                } else {
                    listener.getImageSucc(url, new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        });
    }
}
