/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.torberio.fontsdk.download;

import android.os.Environment;

public class DownloadUtils {
	
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
