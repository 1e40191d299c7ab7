package com.melrelix.livesdk.modules.apptype;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.apptype.features.GameFolderFeature;
import com.melrelix.livesdk.modules.apptype.table.AppCodeTable;

import java.util.Arrays;
import java.util.List;

/**
 * The app type module: the types of the installed apps for the game folder, and its feature.
 */
public class AppTypeModule extends AbsModule {

    @Override
    public String getName() {
        return "AppType";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return Arrays.<AbsFeature>asList(new GameFolderFeature());
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new AppCodeTable());
    }
}
