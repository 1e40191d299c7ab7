package com.qq.e.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the Tencent GDT ad service (com.qq.e.ads): the service is not here, so every request
 * answers that there is no ad (error 501), unless a test's own call has handed ads in with handIn().
 * Requests are answered on the main thread, after the call that made them.
 */
public class StandInAds {
    public static final int NO_AD = 501;

    private static final List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** The ads the next requests answer with; none (the default) answers no ad. */
    public static synchronized void handIn(NativeADDataRef... handed) {
        ads.clear();
        ads.addAll(Arrays.asList(handed));
    }

    public static synchronized List<NativeADDataRef> ads(int count) {
        return new ArrayList<NativeADDataRef>(ads.subList(0, Math.min(count, ads.size())));
    }

    public static void answer(Runnable answer) {
        main.post(answer);
    }

    /** A template ad as the service draws it: its title, its image and a close button. */
    public static View adView(Context context, final NativeADDataRef ad, final Runnable onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        final ImageView image = new ImageView(context);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked(v);
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose.run();
            }
        });
        layout.addView(title);
        layout.addView(image);
        layout.addView(close);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(ad.getImgUrl()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // the image stays empty
                }
            }
        }).start();
        return layout;
    }
}
