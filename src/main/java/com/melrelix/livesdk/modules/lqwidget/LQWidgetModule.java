/*
 * Registers the LQWidget module with the module framework. Its enabled flag lives in
 * LQWidgetPreference, and it contributes one LQWidgetFeature and no tables. Both init and a change
 * to the enabled state call LQWidgetManager.refresh.
 */
package com.melrelix.livesdk.modules.lqwidget;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.modules.lqwidget.features.LQWidgetFeature;

import java.util.LinkedList;
import java.util.List;

public class LQWidgetModule extends AbsModule {

    public static Logger logger = LoggerFactory.getLogger("LQWidget");

    @Override
    public String getName() {
        return "LQWidget";
    }

    @Override
    public boolean isEnabled() {
        return LQWidgetPreference.getInstance().isEnable();
    }

    @Override
    public List<AbsFeature> getFeatures() {
        // A new list is built on every call, so callers can change it without affecting the
        // module.
        List<AbsFeature> features = new LinkedList<AbsFeature>();
        features.add(new LQWidgetFeature());
        return features;
    }

    @Override
    public List<AbsDataTable> getTables() {
        // Returns null, not an empty list, to mean the module has no tables.
        return null;
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        // The flag is written before refresh, so anything refresh reads from the preference
        // already holds the new value.
        LQWidgetPreference.getInstance().setEnable(enabled);
        LQWidgetManager.getInstance().refresh();
    }

    @Override
    public void init() {
        LQWidgetManager.getInstance().refresh();
    }

}
