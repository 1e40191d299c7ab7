/*
 * A process-wide singleton over BasePreference whose store_entry_enable key records whether the
 * StoreEntry module is on.
 */
package com.melrelix.livesdk.modules.storeentry;

import com.melrelix.livesdk.commons.preference.BasePreference;

public class StoreEntryPrefs extends BasePreference {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static StoreEntryPrefs instance = new StoreEntryPrefs();

    private StoreEntryPrefs() {
    }

    public static StoreEntryPrefs getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return getBooleanValue("store_entry_enable");
    }

    public void setEnabled(boolean enable) {
        setBooleanValue("store_entry_enable", enable);
    }

}
