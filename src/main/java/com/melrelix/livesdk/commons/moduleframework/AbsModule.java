package com.melrelix.livesdk.commons.moduleframework;

import android.content.Context;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.db.AbsDataTable;

import java.util.List;

/**
 * A module of the SDK. ModuleContainer runs init() at the app's start when the module is enabled;
 * onEnabledChanged hears a change of that state (the server's feature list switches modules on and
 * off). Its tables are served by DataProvider.
 */
public abstract class AbsModule {

    public abstract String getName();

    public boolean isEnabled() {
        return true;
    }

    protected void onEnabledChanged(boolean enabled) {
    }

    public void init() {
    }

    public List<? extends AbsFeature> getFeatures() {
        return null;
    }

    public List<? extends AbsDataTable> getTables() {
        return null;
    }

    public List<Setting> getSettings() {
        return null;
    }

    protected Context getContext() {
        return ApplicationContext.getContext();
    }
}
