package com.melrelix.livesdk.commons.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageManager;

/**
 * An ImageView that shows a default image while its picture loads from a URL.
 */
public class AsyncImageView extends ImageView {

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows defaultResId, then the picture at url once the loader (the app's ImageManager when
     * null) has it; the listener, when given, hears the load too. A later call wins.
     */
    public void loadImage(ImageManager loader, final String url, final ImageListener listener, int defaultResId) {
        this.url = url;
        setImageResource(defaultResId);
        (loader != null ? loader : ImageManager.getInstance(getContext())).loadImage(url, new ImageListener() {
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
