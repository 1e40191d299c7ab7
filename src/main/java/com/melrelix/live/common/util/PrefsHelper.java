package com.melrelix.live.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * The store's values in the SDK's preferences file, so that the times the SDK stamps (such as
 * last_get_weather_time after each weather request) are the ones the store's checks read.
 */
public class PrefsHelper extends BasePreference {

    private static PrefsHelper instance;

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return ApplicationContext.getContext().getSharedPreferences("livesdk", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getIntValue(String key) {
        return preferences().getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
