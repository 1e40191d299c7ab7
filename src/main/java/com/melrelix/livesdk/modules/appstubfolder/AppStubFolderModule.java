package com.melrelix.livesdk.modules.appstubfolder;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.appstubfolder.features.AppStubFolderConfig;
import com.melrelix.livesdk.modules.appstubfolder.table.StubFolderAppCacheTable;

import java.util.Arrays;
import java.util.List;

/**
 * The stub folder module: the online folders' apps cached from the server, and their request frequencies.
 */
public class AppStubFolderModule extends AbsModule {

    @Override
    public String getName() {
        return "AppStubFolder";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return Arrays.<AbsFeature>asList(new AppStubFolderConfig());
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new StubFolderAppCacheTable());
    }
}
