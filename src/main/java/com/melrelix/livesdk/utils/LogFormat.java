package com.melrelix.livesdk.utils;

import org.json.JSONObject;

public class LogFormat {

    /**
     * JSON text indented for the log; other text as it is.
     */
    public static String format(String text) {
        try {
            return new JSONObject(text).toString(2);
        } catch (Exception e) {
            return text;
        }
    }
}
