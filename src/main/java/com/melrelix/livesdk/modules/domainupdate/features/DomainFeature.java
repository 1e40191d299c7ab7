/*
 * Declares feature 1119 as always enabled, reading both its version tag and its config handling
 * from the DomainManager singleton. Each getHandler call creates a new ConfigListener, whose
 * applyConfig passes the received parameter map unchanged to DomainManager.updateSettings.
 */
package com.melrelix.livesdk.modules.domainupdate.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.domainupdate.DomainManager;

import java.util.Map;

/**
 * 域名更新
 */

public class DomainFeature extends AbsFeature {

    private final int featureId = 1119;

    public DomainFeature() {
    }

    @Override
    public int getFeatureId() {
        return featureId;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public int getStatus() {
        return 0;
    }

    @Override
    public IFeatureHandler getHandler() {
        return new ConfigListener();
    }

    @Override
    public String getVersionTag() {
        // This is read from DomainManager on each call rather than stored, so it reflects the
        // manager's current state.
        return DomainManager.getInstance().getVersionTag();
    }

    private class ConfigListener extends AbsFeatureHandler {
        @Override
        public void applyConfig(Map<String, String> params) {
            DomainManager.getInstance().updateSettings(params);
        }
    }
}
