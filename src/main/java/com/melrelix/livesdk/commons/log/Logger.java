package com.melrelix.livesdk.commons.log;

import android.util.Log;

/**
 * Writes to the Android log under one tag.
 */
public class Logger {

    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
