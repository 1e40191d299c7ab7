package com.melrelix.livesdk.modules.stat;

import android.content.ContentValues;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.modules.stat.table.AdStatTable;
import com.melrelix.livesdk.modules.stat.table.StoreStatTable;

/**
 * Records the actions the SDK and the launcher report, one row each, until they are uploaded:
 * type 0 in store_stat (with the time), type 1 in ad_stat (with the action).
 */
public class StatManager {

    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void onAction(int type, String desc, String resourceId, int action, String scene) {
        ContentValues values = new ContentValues();
        values.put("desc", desc);
        values.put("resourceId", resourceId);
        values.put("scene", scene);
        if (type == 1) {
            values.put("action", action);
            ApplicationContext.getContext().getContentResolver().insert(AdStatTable.contentUri, values);
        } else {
            values.put("time", TimeProvider.getInstance().currentTimeMillis());
            ApplicationContext.getContext().getContentResolver().insert(StoreStatTable.contentUri, values);
        }
    }
}
