package com.melrelix.livesdk.commons.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrelix.livesdk.commons.ApplicationContext;

/**
 * Values of the SDK's modules, kept in one shared preferences file.
 */
public class BasePreference {

    private SharedPreferences getPreferences() {
        return ApplicationContext.getContext().getSharedPreferences("livesdk", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
