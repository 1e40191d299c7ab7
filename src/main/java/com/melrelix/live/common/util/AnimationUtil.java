package com.melrelix.live.common.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * The store's small view animations.
 */
public class AnimationUtil {

    /**
     * Slides the view horizontally from fromX to toX (and fromY to toY) over duration ms and keeps
     * it where it ends.
     */
    public static void slideCursor(View view, long duration, int fromX, int toX, int fromY, int toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
