package com.melrelix.livesdk.modules.appactive;

import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.receiver.LauncherResumeEvent;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.PreferenceHelper;

/**
 * Notes when the launcher was last active (came to the front), while the module is on.
 */
public class AppActiveManager extends AbsManager {

    private static final AppActiveManager INSTANCE = new AppActiveManager();

    public static AppActiveManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        register();
    }

    @Override
    public void onDisable() {
        stop();
    }

    public void onEvent(LauncherResumeEvent event) {
        PreferenceHelper.getInstance().setLongValue("last_active_time", TimeProvider.getInstance().currentTimeMillis());
    }
}
