package com.melrelix.livesdk.modules.stat;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;
import com.melrelix.livesdk.modules.stat.table.NewPackageTable;
import com.melrelix.livesdk.modules.stat.table.StoreStatTable;

import java.util.Arrays;
import java.util.List;

/**
 * The statistics module: the tables StatManager writes its rows in.
 */
public class StatModule extends AbsModule {

    @Override
    public String getName() {
        return "Stat";
    }

    @Override
    public List<AbsDataTable> getTables() {
        return Arrays.<AbsDataTable>asList(new StoreStatTable(), new AdStatTable(), new NewPackageTable());
    }
}
