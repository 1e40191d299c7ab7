package com.melrelix.livesdk.modules.installedrecommend.feature;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

/**
 * The installed recommend feature: on while its module is.
 */
public class InstalledRecommendFeature extends AbsFeature {

    @Override
    protected AbsModule getModule() {
        return ModuleContainer.getInstance().getModuleByName("InstalledRecommend");
    }
}
