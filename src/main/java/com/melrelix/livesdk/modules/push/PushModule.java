package com.melrelix.livesdk.modules.push;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.push.table.PushCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The push module: the cache of pushed messages.
 */
public class PushModule extends AbsModule {

    @Override
    public String getName() {
        return "Push";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new PushCacheTable());
    }
}
