package com.melrelix.livesdk.modules.locker;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.locker.tables.LockerCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The locker module: the lockers cached from the server.
 */
public class LockerModule extends AbsModule {

    @Override
    public String getName() {
        return "Locker";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new LockerCacheTable());
    }
}
