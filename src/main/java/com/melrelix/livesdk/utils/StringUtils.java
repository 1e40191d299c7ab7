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

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
