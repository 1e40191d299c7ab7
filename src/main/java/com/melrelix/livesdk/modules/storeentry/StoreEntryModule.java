/*
 * A feature with id 114 that, on start, makes sure the store entry exists and then refreshes it
 * through the StoreEntryUpdater singleton. It finds its owning module by the name StoreEntry in
 * the ModuleContainer and reads the store_entry_created flag from StoreEntryPrefs.
 */
package com.melrelix.livesdk.modules.storeentry;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;

public class StoreEntryModule extends AbsFeature {

    private StoreEntryPrefs prefs;

    public StoreEntryModule() {
        super();
        prefs = StoreEntryPrefs.getInstance();
    }

    @Override
    public int getFeatureId() {
        return 114;
    }

    public int getType() {
        return 0;
    }

    @Override
    protected AbsModule getModule() {
        return ModuleContainer.getInstance().getModuleByName("StoreEntry");
    }

    @Override
    public void onStart() {
        super.onStart();
        // create is called only when this flag is false, while update runs on every start
        // regardless.
        boolean storeEntryCreated = prefs.getBooleanValue("store_entry_created");
        if (!storeEntryCreated) {
            StoreEntryUpdater.getInstance(ApplicationContext.getContext()).create();
        }
        StoreEntryUpdater.getInstance(ApplicationContext.getContext()).update();
    }

}
