package com.melrelix.livesdk.modules.appstubfolder;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * How often the online folders are asked for, as the server sets it.
 */
public class AppStubFolderPrefs extends BasePreference {

    private static final AppStubFolderPrefs INSTANCE = new AppStubFolderPrefs();

    public static AppStubFolderPrefs getInstance() {
        return INSTANCE;
    }

    public void setLong(String key, long value) {
        setLongValue(key, value);
    }
}
