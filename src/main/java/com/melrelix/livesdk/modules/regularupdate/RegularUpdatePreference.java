package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * When the last regular update ran and how often it runs (minutes), on wifi and on mobile networks.
 */
public class RegularUpdatePreference extends BasePreference {

    private static final RegularUpdatePreference INSTANCE = new RegularUpdatePreference();

    public static RegularUpdatePreference getInstance() {
        return INSTANCE;
    }

    public long getLastRegularUpdateTime() {
        return getLongValue("last_regular_update_time");
    }

    public void setLastRegularUpdateTime(long time) {
        setLongValue("last_regular_update_time", time);
    }

    public long getWifiUpdateFreq() {
        return getLongValue("regular_update_freq_wifi");
    }

    public void setWifiUpdateFreq(long minutes) {
        setLongValue("regular_update_freq_wifi", minutes);
    }

    public long getMobileUpdateFreq() {
        return getLongValue("regular_update_freq_3g");
    }

    public void setMobileUpdateFreq(long minutes) {
        setLongValue("regular_update_freq_3g", minutes);
    }

    public String getFeatureName() {
        return "RegularUpdate";
    }
}
