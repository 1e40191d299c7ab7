/*
 * The module registered under the name StoreEntry. It owns a single StoreEntryModule feature and
 * keeps its enabled state in StoreEntryPrefs, so isEnabled reads and onEnabledChanged writes the
 * same store_entry_enable key.
 */
package com.melrelix.livesdk.modules.storeentry;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class StoreEntryRegistry extends AbsModule {

    private List<AbsFeature> features = new ArrayList<AbsFeature>();

    private List<AbsDataTable> tables;

    private StoreEntryPrefs prefs;

    public StoreEntryRegistry() {
        super();
        features.add(new StoreEntryModule());
        prefs = StoreEntryPrefs.getInstance();
    }

    @Override
    public String getName() {
        // Must stay equal to the name that StoreEntryModule.getModule looks up in ModuleContainer,
        // or the feature cannot find this module.
        return "StoreEntry";
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        prefs.setEnabled(enabled);
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isEnabled() {
        return prefs.isEnabled();
    }

    public String getKey() {
        return "StoreEntry";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return features;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return tables;
    }

}
