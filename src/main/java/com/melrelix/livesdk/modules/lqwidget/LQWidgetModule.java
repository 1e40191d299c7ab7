package com.melrelix.livesdk.modules.lqwidget;

import com.melrelix.livesdk.commons.db.IDataTable;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.IFeature;
import com.melrelix.livesdk.modules.lqwidget.features.LQWidgetFeature;

import java.util.LinkedList;
import java.util.List;

public class LQWidgetModule extends AbsModule {

    public static Logger logger = LoggerFactory.getLogger("LQWidget");

    @Override
    public String getModuleName() {
        return "LQWidget";
    }

    @Override
    public boolean isEnabled() {
        return LQWidgetPreference.getInstance().isEnable();
    }

    @Override
    public List<IFeature> getFeatures() {
        List<IFeature> features = new LinkedList<IFeature>();
        features.add(new LQWidgetFeature());
        return features;
    }

    @Override
    public List<IDataTable> getTables() {
        // Returns null rather than an empty list; this module declares no tables.
        return null;
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        // Persist first so isEnabled, which reads this preference, reports the new state when
        // refresh runs.
        LQWidgetPreference.getInstance().setEnable(enabled);
        LQWidgetManager.getInstance().refresh();
    }

    @Override
    public void refresh() {
        LQWidgetManager.getInstance().refresh();
    }

}
