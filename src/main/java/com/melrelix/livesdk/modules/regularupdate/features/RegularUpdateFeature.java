/*
 * Feature 109 exposes the periodic-update intervals to remote configuration. Its inner handler
 * reads two keys from a config map and writes the Wi-Fi and mobile intervals into
 * RegularUpdatePreference, where RegularUpdateChecker reads them. The manager finds this handler
 * through the feature id when it processes update responses.
 */
package com.melrelix.livesdk.modules.regularupdate.features;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdatePreference;

import java.util.Map;

public class RegularUpdateFeature extends AbsFeature {

    private FrequencyConfigHandler handler = new FrequencyConfigHandler();

    private RegularUpdatePreference settings;

    @Override
    public int getFeatureId() {
        // The manager's handler map stores this feature's handler under this id.
        return 109;
    }

    public RegularUpdateFeature() {
        ApplicationContext.getContext();
        // The same preference object is written by the inner handler below.
        this.settings = RegularUpdatePreference.getInstance();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public IFeatureHandler getHandler() {
        return handler;
    }

    public String getName() {
        return settings.getFeatureName();
    }

    private class FrequencyConfigHandler extends AbsFeatureHandler {

        @Override
        public boolean isRemoteConfigEnabled() {
            return true;
        }

        @Override
        public void applyConfig(Map<String, String> map) {
            // Values are intervals in minutes, and an absent key leaves the stored interval
            // unchanged. A non-numeric Wi-Fi value throws NumberFormatException before the mobile
            // key is read.
            String wifi = map.get("l_regular_update_freq_wifi");
            if (wifi != null) {
                long value = Long.parseLong(wifi);
                settings.setWifiUpdateFreq(value);
            }
            String mobile = map.get("l_regular_update_freq_3g");
            if (mobile != null) {
                long value = Long.parseLong(mobile);
                settings.setMobileUpdateFreq(value);
            }
        }
    }

}
