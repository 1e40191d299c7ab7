package com.melrelix.livesdk.modules.points.features;

import com.melrelix.livesdk.commons.moduleframework.BaseFeature;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

/**
 * Feature entry for the points module, with a fixed feature id and the config registered under
 * "Points".
 */
public class PointsFeature extends BaseFeature {
    private final int moduleId = 110;

    @Override
    public int getFeatureId() {
        return moduleId;
    }

    @Override
    protected Module getModuleConfig() {
        // The config is looked up by name on every call, not cached here.
        return ModuleContainer.getInstance().getModule("Points");
    }
}
