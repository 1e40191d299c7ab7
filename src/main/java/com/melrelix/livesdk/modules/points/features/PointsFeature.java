/*
 * Ties the points feature to the fixed id 110, and on each getModule call looks up the module that
 * the shared ModuleContainer holds under "Points".
 */
package com.melrelix.livesdk.modules.points.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

public class PointsFeature extends AbsFeature {
    private final int moduleId = 110;

    @Override
    public int getFeatureId() {
        return moduleId;
    }

    @Override
    protected AbsModule getModule() {
        return ModuleContainer.getInstance().getModuleByName("Points");
    }
}
