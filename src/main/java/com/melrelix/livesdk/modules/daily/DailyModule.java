package com.melrelix.livesdk.modules.daily;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.daily.table.DailyCacheTable;
import com.melrelix.livesdk.modules.daily.table.WebCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The daily module: the daily resources and web pages cached from the server.
 */
public class DailyModule extends AbsModule {

    @Override
    public String getName() {
        return "Daily";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new DailyCacheTable(), new WebCacheTable());
    }
}
