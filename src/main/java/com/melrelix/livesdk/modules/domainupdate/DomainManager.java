package com.melrelix.livesdk.modules.domainupdate;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.modules.domainupdate.table.DomainTable;

import java.util.Map;

/**
 * The server's domain list, kept in domain_table. The server's settings carry "version" and, for
 * each host type and region, "domain_<type>_<region>": the hosts, comma separated, in order of
 * preference (seq). While the module is on, the host provider takes its hosts from here.
 */
public class DomainManager extends AbsManager {

    private static final DomainManager INSTANCE = new DomainManager();
    private boolean enabled;

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        enabled = true;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public String getVersionTag() {
        Cursor cursor = getResolver().query(DomainTable.contentUri, new String[] {"version"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The new list replaces the old one.
     */
    public void updateSettings(Map<String, String> params) {
        getResolver().delete(DomainTable.contentUri, null, null);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String[] key = entry.getKey().split("_");
            if (key.length != 3 || !key[0].equals("domain")) {
                continue;
            }
            String[] hosts = entry.getValue().split(",");
            for (int seq = 0; seq < hosts.length; seq++) {
                ContentValues values = new ContentValues();
                values.put("type", Integer.parseInt(key[1]));
                values.put("region", Integer.parseInt(key[2]));
                values.put("version", params.get("version"));
                values.put("seq", seq);
                values.put("domains", hosts[seq].trim());
                getResolver().insert(DomainTable.contentUri, values);
            }
        }
    }

    /**
     * The first host of the list for this type and region, or null while the module is off or the
     * list has none.
     */
    public String getHost(int type, int region) {
        if (!enabled) {
            return null;
        }
        Cursor cursor = getResolver().query(DomainTable.contentUri, new String[] {"domains"}, "type = ? AND region = ?",
                new String[] {String.valueOf(type), String.valueOf(region)}, "seq ASC");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private ContentResolver getResolver() {
        return ApplicationContext.getContext().getContentResolver();
    }
}
