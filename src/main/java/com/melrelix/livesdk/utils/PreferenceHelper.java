package com.melrelix.livesdk.utils;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * The SDK's own values (uid, weather times) in the shared preferences file.
 */
public class PreferenceHelper extends BasePreference {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }
}
