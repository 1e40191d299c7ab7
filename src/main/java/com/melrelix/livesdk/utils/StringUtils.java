package com.melrelix.livesdk.utils;

public class StringUtils {

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Null becomes "" and surrounding blanks are dropped.
     */
    public static String normalize(String value) {
        return nullToEmpty(value).trim();
    }

}
