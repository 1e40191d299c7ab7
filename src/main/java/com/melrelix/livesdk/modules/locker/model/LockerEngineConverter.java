/*
 * Maps a Thrift TLockerEngine reply to a LockerEngine and works out where the engine APK should be
 * stored on the device; a null input gives a null result.
 */
package com.melrelix.livesdk.modules.locker.model;

import android.content.Context;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerEngine;
import com.melrelix.livesdk.utils.StorageUtils;
import com.melrelix.livesdk.utils.StringUtils;

public class LockerEngineConverter {

	public static LockerEngine convert(Context ctx, TLockerEngine tLockerEngine) {
		LockerEngine locker = null;
		if (tLockerEngine != null) {
			locker = new LockerEngine();
			locker.setType(tLockerEngine.getType());
			locker.setVersion(tLockerEngine.getVersion());
			locker.setVersionName(StringUtils.normalize(tLockerEngine.getVersionName()));
			locker.setSize(tLockerEngine.getSize());
			// The base directory is resolved before the URL is checked, so it is looked up even
			// when no path ends up being set.
			String path = StorageUtils.getSDCardPath(ctx);
			// Fall back to the default storage path when no SD card path is available
			if (path == null) {
				path = StorageUtils.getDefaultPath(ctx);
			}
			// A path is assigned only when a download URL is present; a null or empty URL leaves
			// path null.
			if (!TextUtils.isEmpty(tLockerEngine.getDownUrl())) {
                String parentPath = path + "/LiveStore/lib/";
                String fileName = null;
                // Type 0 maps to LdLockerEngine.apk and type 1 to LfLockerEngine.apk, so with base
                // "/sdcard" type 1 gives "/sdcard/LiveStore/lib/LfLockerEngine.apk"; any other
                // type leaves fileName null, which string concatenation renders as the text null.
                if (locker.getType() == 0) {
                    fileName = "LdLockerEngine.apk";
                } else if (locker.getType() == 1) {
                    fileName = "LfLockerEngine.apk";
                }
                locker.setPath(parentPath + fileName);
            }
            // downUrl and md5 are copied as given, even when empty.
            locker.setDownUrl(tLockerEngine.getDownUrl());
            locker.setMd5(tLockerEngine.getMd5());
        }
		return locker;
	}
}
