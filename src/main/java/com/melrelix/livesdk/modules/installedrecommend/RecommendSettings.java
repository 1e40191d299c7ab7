package com.melrelix.livesdk.modules.installedrecommend;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * Whether apps are recommended after an install.
 */
public class RecommendSettings extends BasePreference {

    private static final RecommendSettings INSTANCE = new RecommendSettings();

    public static RecommendSettings getInstance() {
        return INSTANCE;
    }

    public boolean isRecommendEnabled() {
        return getBooleanValue("installed_recommend_enable");
    }

    public void setRecommendEnabled(boolean enabled) {
        setBooleanValue("installed_recommend_enable", enabled);
    }
}
