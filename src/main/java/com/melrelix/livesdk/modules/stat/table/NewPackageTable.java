/*
 * Defines the new_package SQLite table, which holds one package name per row with an isUpload
 * flag, and its content URI under the shared provider authority.
 */
package com.melrelix.livesdk.modules.stat.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.AbsDataTable;
import com.melrelix.livesdk.commons.db.DataProvider;

public class NewPackageTable extends AbsDataTable {

	public static final String authority = DataProvider.AUTHORITY;
	public static final Uri contentUri = Uri.parse("content://" + authority + "/" + "new_package");

	@Override
	public String getTableName() {
		return "new_package";
	}

	@Override
	public int getVersion() {
		return 2;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS lets this run again on an existing database without error, and an
			// SQLException is printed and swallowed.
			db.execSQL("CREATE TABLE IF NOT EXISTS new_package"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "packageName VARCHAR(20),"
					+ "isUpload INTEGER default 0)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
