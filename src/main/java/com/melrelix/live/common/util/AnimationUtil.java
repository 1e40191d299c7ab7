package com.melrelix.live.common.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * The store's small view animations.
 */
public class AnimationUtil {

    /**
     * Slides the view from (fromX, fromY) to (toX, toY) in duration ms, and leaves it there.
     */
    public static void slideCursor(View view, long duration, int fromX, int toX, int fromY, int toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
