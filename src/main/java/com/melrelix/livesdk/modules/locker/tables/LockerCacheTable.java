/*
 * Locker table named locker_cache, exposed at a content URI under the shared provider authority.
 */
package com.melrelix.livesdk.modules.locker.tables;

import android.net.Uri;

public class LockerCacheTable extends LockerTable {
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/locker_cache");

	@Override
	protected String getTableName() {
		return "locker_cache";
	}
}
