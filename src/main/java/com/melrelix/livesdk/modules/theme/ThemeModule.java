package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.theme.table.ThemeTable;

import java.util.Arrays;
import java.util.List;

/**
 * The theme module: the themes cached from the server.
 */
public class ThemeModule extends AbsModule {

    @Override
    public String getName() {
        return "Theme";
    }

    @Override
    public List<AbsFeature> getFeatures() {
        return null;
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new ThemeTable());
    }
}
