package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.app.features.AppModule;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The app module: the store's apps cached from the server, and its feature (AppModule).
 */
public class AppRegistry extends AbsModule {

    @Override
    public String getName() {
        return "App";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return Arrays.<AbsFeature>asList(new AppModule());
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new AppCacheTable());
    }
}
