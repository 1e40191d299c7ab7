/*
 * Module descriptor for periodic update. It always reports itself enabled, contributes one
 * RegularUpdateFeature and no database tables, and attaches the manager to the event bus at init
 * or when enabled again.
 */
package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.modules.regularupdate.features.RegularUpdateFeature;

import java.util.ArrayList;
import java.util.List;

public class RegularUpdateModule extends AbsModule {
    
    /**
     * Capacity 5 is only the initial size; the constructor adds a single feature.
     */
    private List<AbsFeature> features = new ArrayList<AbsFeature>(5);

    public RegularUpdateModule() {

        features.add(new RegularUpdateFeature());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public String getModuleId() {
        return "RegularUpdate";
    }

    @Override
    public String getName() {
        return "RegularUpdate";
    }

    @Override
    public void init() {
        RegularUpdateManager.getInstance().register();
    }

    @Override
    protected void onEnabledChanged(boolean isEnabled) {
        AbsManager manager = RegularUpdateManager.getInstance();
        // Only enabling acts here; a false value leaves the manager's registration as it is.
        if (isEnabled) {
            manager.register();
        }
    }

    @Override
    public List<AbsDataTable> getTables() {
        // Returns null rather than an empty list to report no tables.
        return null;
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return this.features;
    }

}
