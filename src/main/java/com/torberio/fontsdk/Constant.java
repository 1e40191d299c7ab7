/*
 * Holds the SDK's shared paths and sizes as mutable statics, with the font folders built from the
 * first writable storage root found when the class loads. refreshPaths reruns that search and
 * rebuilds all four folders, so it must be called again whenever the storage state changes.
 */
package com.torberio.fontsdk;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;

public class Constant {
	/** 外部应用调用本sdk必须知道的fontkey */
	public static String fontKey = "YOUR_FONT_KEY";

	/** 字体根目录 */
	public static String fontDir = findWritableStorage() + "/font/";
	/** 字体缓存目录 */
	public static String cacheDir = fontDir + "cache/";
	/** app字体默认存储目录 */
	public static String appFontDir = fontDir + "/font/app/";
	/** 图片存储目录 */
	public static String imageDir = fontDir + "image/";

	public static int bufferSize = 8192;

	private static String lastMountPath = "";
	private static String lastMountInfo = "";

	public static String findWritableStorage() {
		String mountInfo = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (mountInfo != null && !"".equals(mountInfo)) {
			File storage = new File(mountInfo);
			if (storage.canWrite()) {
				return mountInfo;
			}
		}

		// 外部存储不可写时，从 mount 输出中查找可写的挂载点
		try {
			// Reached only when external storage is not writable; the mount command's output is
			// appended to the storage path, which therefore becomes the first line scanned below.
			ProcessBuilder objProcessBuilder = new ProcessBuilder();
			objProcessBuilder.command("mount");
			objProcessBuilder.redirectErrorStream(true);
			Process objProcess = objProcessBuilder.start();
			InputStream objInputStream = objProcess.getInputStream();
			byte[] buffer = new byte[1024];
			int length;
			while (-1 != (length = objInputStream.read(buffer))) {
				mountInfo += new String(buffer, 0, length);
			}
			objProcess.waitFor();
			objInputStream.close();
			objProcess.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] lines = mountInfo.split("\n");
		mountInfo = "";

		for (int i = 0; i < lines.length; i++) {
			
			// For a line such as "dev /mnt/sd vfat rw", element[1] is "/mnt/sd"; the first such
			// writable mount point wins.
			if (-1 != lines[i].indexOf(" vfat ")||-1 != lines[i].indexOf(" sdcardfs ")) {
				String[] element = lines[i].split("\\s");
				if (element.length > 1 && !"".equals(element[1])) {
					File testFile = new File(element[1]);
					if (testFile.canWrite()) {
						mountInfo = element[1];
						break;
					}
				}
			}
		}

		return mountInfo;

	}

	public static void refreshPaths() {
		fontDir = findWritableStorage() + "/font/";
		cacheDir = fontDir + "cache/";
		// appFontDir is rebuilt the same way as at class load, as fontDir followed by
		// "/font/app/".
		appFontDir = fontDir + "/font/app/";
		imageDir = fontDir + "image/";
	}
	
	public static String defaultId = "00000000000000";
}
