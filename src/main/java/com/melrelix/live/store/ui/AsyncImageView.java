package com.melrelix.live.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melrelix.live.common.util.Logger;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An image that loads from a URL: the store's picture from its local file when it is there, else
 * the default image while the picture is fetched into that file; or the SDK's picture through
 * its ImageManager.
 */
public class AsyncImageView extends ImageView {

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path, String url, int defaultRes) {
        loadImage(path, url, null, defaultRes);
    }

    /** Shows a colour of the store: its value ("#rrggbb") fills the image. */
    public void setColors(String colors) {
        setImageDrawable(new ColorDrawable(Color.parseColor(colors)));
    }

    /** Lets go of the picture shown. */
    public void releaseImage() {
        setImageDrawable(null);
    }

    public void release() {
        releaseImage();
    }

    public void loadImage(final String path, final String url, final ProgressBar progress, int defaultRes) {
        this.url = url;
        if (path != null && new File(path).isFile()) {
            setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        setImageResource(defaultRes);
        if (url == null || path == null) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = fetch(url, new File(path));
                post(new Runnable() {
                    public void run() {
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                        if (bitmap != null && url.equals(AsyncImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap fetch(String url, File file) {
        try {
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            Logger.warn("AsyncImageView", url + ": " + e);
            file.delete();
            return null;
        }
    }

    /**
     * Shows defaultResId, then the picture at url once the loader has it; the listener, when
     * given, hears the load too. A later call wins.
     */
    public void loadImage(ImageManager loader, final String url, final ImageListener listener, int defaultResId) {
        this.url = url;
        setImageResource(defaultResId);
        loader.loadImage(url, new ImageListener() {
            @Override
            public void onErr() {
                if (listener != null) {
                    listener.onErr();
                }
            }

            @Override
            public void getImageSucc(final String loaded, final BitmapDrawable drawable) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded.equals(AsyncImageView.this.url)) {
                            setImageDrawable(drawable);
                        }
                    }
                });
                if (listener != null) {
                    listener.getImageSucc(loaded, drawable);
                }
            }
        });
    }
}
