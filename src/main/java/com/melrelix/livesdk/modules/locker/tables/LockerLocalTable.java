/*
 * Locker table named locker_local, exposed at a content URI under the shared provider authority.
 */
package com.melrelix.livesdk.modules.locker.tables;

import android.net.Uri;

public class LockerLocalTable extends LockerTable {
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/locker_local");

	@Override
	protected String getTableName() {
		return "locker_local";
	}

}
