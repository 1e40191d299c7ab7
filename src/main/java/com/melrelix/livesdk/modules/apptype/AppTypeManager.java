package com.melrelix.livesdk.modules.apptype;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.modules.apptype.table.AppCodeTable;

/**
 * The app types of the game folder.
 */
public class AppTypeManager extends AbsManager {

    private static final AppTypeManager INSTANCE = new AppTypeManager();

    public static AppTypeManager getInstance() {
        return INSTANCE;
    }

    /**
     * New app type data: the types known so far are dropped, to be asked for again.
     */
    public void onConfigUpdated() {
        ApplicationContext.getContext().getContentResolver().delete(AppCodeTable.contentUri, null, null);
    }
}
