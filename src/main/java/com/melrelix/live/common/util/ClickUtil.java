package com.melrelix.live.common.util;

import android.os.SystemClock;

/**
 * Guards against double taps, and the string checks the store's screens make.
 */
public class ClickUtil {

    private static long lastClickTime;

    /**
     * True for a tap that comes within 500 ms of the one before.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
