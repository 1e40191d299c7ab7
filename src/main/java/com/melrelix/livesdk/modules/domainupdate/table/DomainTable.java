/*
 * Describes the domain_table SQLite table for the shared data provider: its name, its schema
 * version 2 and the content URI built from the provider authority. createTable issues a single
 * CREATE TABLE IF NOT EXISTS statement, so calling it on a database that already has the table
 * does nothing. Upgrades are left entirely to the base class.
 */
package com.melrelix.livesdk.modules.domainupdate.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

/**
 * 
 * 域名表
 */

public class DomainTable extends AbsDataTable {

    public static final String authority = DataProvider.AUTHORITY;

    public static final Uri contentUri = Uri.parse("content://" + authority + "/domain_table");

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.db.AbsDataTable#getTableName()
     */
    @Override
    public String getTableName() {
        return "domain_table";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.db.AbsDataTable#getVersion()
     */
    @Override
    public int getVersion() {
        return 2;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.db.AbsDataTable#createTable(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void createTable(SQLiteDatabase db) {
        // An SQLException is printed and swallowed, so a failed create leaves no table and the
        // caller is not told.
        try {
            StringBuilder sb = new StringBuilder();
            // The region and seq columns default to 0 when an insert omits them, while type,
            // version and domains are left null.
            sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(")
                    .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("type INTEGER,")
                    .append("region INTEGER default 0,").append("version VARCHAR(20),")
                    .append("seq INTEGER default 0,").append("domains VARCHAR(20))");
            db.execSQL(sb.toString());
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melrelix.livesdk.commons.db.AbsDataTable#upgradeTable(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeTable(db, oldVersion, newVersion);
    }

}
