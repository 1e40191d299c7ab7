package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

/**
 * Whether the store's app section is on: it is while the app module is.
 */
public class AppPreference {

    private static final AppPreference INSTANCE = new AppPreference();

    public static AppPreference getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        AbsModule module = ModuleContainer.getInstance().getModuleByName("App");
        return module != null && module.isEnabled();
    }
}
