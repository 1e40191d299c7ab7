/*
 * Registers the AppActive module and hands its lifecycle to the AppActiveManager singleton. It
 * returns null for both features and tables, and isEnabled always answers true. The manager is
 * started from init and again whenever the enabled flag turns on, and onDisable is called when it
 * turns off.
 */
package com.melrelix.livesdk.modules.appactive;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

import java.util.List;

/**
 * 应用、进程活跃度收集
 * 
 */
public class AppActiveModule extends AbsModule {

    @Override
    public String getName() {
        return "AppActive";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return null;
    }

    /**
     * An off-then-on switch calls manager.init again, so the manager must tolerate repeated init
     * calls.
     */
    @Override
    protected void onEnabledChanged(boolean onOrOff) {
        AppActiveManager manager = AppActiveManager.getInstance();
        if (onOrOff) {
            manager.init();
        } else {
            manager.onDisable();
        }
    }

    @Override
    public void init() {
        AbsManager manager = AppActiveManager.getInstance();
        manager.init();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
