package com.melrelix.live.common.util;

import java.util.Locale;

/**
 * Sizes and log lines as the store shows them.
 */
public class FormatUtil {

    /**
     * Bytes as "512B", "2.0K", "1.5M" or "1.1G".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String units = "KMG";
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%c", value, units.charAt(unit));
    }

    /**
     * The text padded to 40 characters, so that the values logged after it line up.
     */
    public static String toLogString(String text) {
        return String.format(Locale.US, "%-40s", text);
    }
}
