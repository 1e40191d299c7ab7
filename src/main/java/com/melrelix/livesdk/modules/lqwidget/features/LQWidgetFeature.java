package com.melrelix.livesdk.modules.lqwidget.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

/**
 * The LQ widget feature: on while the LQ widget module is.
 */
public class LQWidgetFeature extends AbsFeature {

    @Override
    protected AbsModule getModule() {
        return ModuleContainer.getInstance().getModuleByName("LQWidget");
    }
}
