package com.common.android.utils.io;

import android.os.Environment;

/**
 * The shared external storage.
 */
public final class ExternalStorage {

	/** True while the storage is mounted writable. */
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
