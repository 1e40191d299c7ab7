package com.melrelix.livesdk.modules.storeentry;

import com.melrelix.livesdk.commons.db.IDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.IFeature;

import java.util.ArrayList;
import java.util.List;

public class StoreEntryRegistry extends AbsModule {

    private List<IFeature> features = new ArrayList<IFeature>();

    private List<IDataTable> tables;

    private StoreEntryPrefs prefs;

    public StoreEntryRegistry() {
        super();
        features.add(new StoreEntryModule());
        prefs = StoreEntryPrefs.getInstance();
    }

    @Override
    public String getName() {
        return "StoreEntry";
    }

    @Override
    protected void onSetEnabled(boolean enabled) {
        prefs.setEnabled(enabled);
    }

    @Override
    public void onInit() {
    }

    @Override
    public boolean isEnabled() {
        return prefs.isEnabled();
    }

    @Override
    public String getKey() {
        return "StoreEntry";
    }

    @Override
    public List<IFeature> getFeatures() {
        return features;
    }

    @Override
    public List<IDataTable> getTables() {
        return tables;
    }

}
