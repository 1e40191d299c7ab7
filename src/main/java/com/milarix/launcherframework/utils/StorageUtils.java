package com.milarix.launcherframework.utils;

import android.content.Context;

import java.io.File;

/**
 * Paths on the external storage.
 */
public class StorageUtils {

	/**
	 * The path on the external storage of the app's files, or of its internal files without one.
	 */
	public static String getSdcardPath(Context context, String path) {
		File root = context.getExternalFilesDir(null);
		return new File(root != null ? root : context.getFilesDir(), path).getPath();
	}
}
