package com.melrelix.livesdk.modules.apptype;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * The app type data the server announced: its version, where to get it and its md5.
 */
public class AppTypePreference extends BasePreference {

    private static final AppTypePreference INSTANCE = new AppTypePreference();

    public static AppTypePreference getInstance() {
        return INSTANCE;
    }

    public String getVersionTag() {
        return getString("app_type_version");
    }

    public void setVersion(String version) {
        setString("app_type_version", version);
    }

    public void setUrl(String url) {
        setString("app_type_url", url);
    }

    public void setMd5(String md5) {
        setString("app_type_md5", md5);
    }
}
