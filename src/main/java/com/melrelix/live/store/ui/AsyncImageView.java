package com.melrelix.live.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melrelix.live.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An image of the store: the picture's local file when it is there, else the default image
 * while the picture is fetched from its URL into that file.
 */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(final String path, final String url, final ProgressBar progress, int defaultRes) {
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
                        if (bitmap != null) {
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
            OutputStream out = new FileOutputStream(file);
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
}
