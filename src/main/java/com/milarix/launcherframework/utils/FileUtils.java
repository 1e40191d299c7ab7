/*
 * Copies files, directory trees and streams, and installs the launcher's default database. Every
 * copy goes through copyStream, which writes through buffered streams and closes the caller's
 * input stream as well as its own.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;

import com.melrelix.livesdk.utils.StorageUtils;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */

public class FileUtils {
	
	/**
	 * 复制文件
	 * @param srcFile 源文件
	 * @param destFile 目标文件
	 */
	public static String getSdcardPath(String path) {
		// Delegates to StorageUtils with the application context held by UIAndroidHelper.
		return StorageUtils.getSdcardPath(UIAndroidHelper.getContext(), path);
	}

	public static void copyFile(File srcFile, File destFile) throws IOException {
		FileInputStream fis = new FileInputStream(srcFile);
		copyStream(fis, destFile);
    }
	
	/**
	 * 复制文件夹
	 * @param srcPath 源文件夹路径
	 * @param destPath 目标文件夹路径
	 * @param isOnlyCopyOwn 是否只复制launcher.db
	 */
	public static void copyDirectory(String srcPath, String destPath, boolean isOnlyCopyOwn) throws IOException {
        File destDir = new File(destPath);
        // When the destination is not a directory, any plain file of that name is deleted first;
        // mkdir creates only the last path level, so the parent must already exist.
        if(!destDir.isDirectory()) {
        	destDir.delete();
            destDir.mkdir();
        } else if(!destDir.exists()) {
            destDir.mkdir();
        };
        
        File src = new File(srcPath);
        // srcPath must be an existing directory, since its listing is iterated without a check.
        File[] files = src.listFiles();
        for (File file : files) {
        	//复制文件
            if(file.isFile()) {
            	// With isOnlyCopyOwn only files named launcher.db are copied, but subdirectories
            	// are still created and searched, e.g. srcPath/b/launcher.db lands in
            	// destPath/b/launcher.db.
            	if (isOnlyCopyOwn) {
            		if ("launcher.db".equals(file.getName())) {
            			copyFile(file, new File(destDir.getAbsolutePath() + File.separator + file.getName()));
            		}
            	} else {
            		copyFile(file, new File(destDir.getAbsolutePath() + File.separator + file.getName()));
            	}
            } else if (file.isDirectory()) {
            	//开始递归复制子文件夹
            	copyDirectory(srcPath + "/" + file.getName(), destPath + "/" + file.getName(), isOnlyCopyOwn);
            }
        }
	}
	
	/**
	 * 复制输入流到文件
	 * @param srcStream 源文件流
	 * @param destFile 目标文件
	 */
	public static void copyStream(InputStream srcStream, File destFile) throws IOException {
        BufferedInputStream is = new BufferedInputStream(srcStream);

        FileOutputStream fos =null;
        BufferedOutputStream os = null;

        try {
            // Creates destFile or overwrites it.
            fos = new FileOutputStream(destFile);
            os = new BufferedOutputStream(fos);

			// Copies in 5 KB chunks until read returns -1.
			int bufferSize = 5 * 1024;
			byte[] buffer = new byte[bufferSize];
            int length = -1;
            while((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            // Nested finally blocks make sure each close is still attempted even if an earlier
            // flush or close throws.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    if (srcStream != null) {
                        srcStream.close();
                    }
                }
            }
        }
    }
	
	public static void copyDefaultDatabase(Context context) throws Exception {
		// A positive custom_launcher preference is taken as a raw resource id, and zero or less
		// uses the bundled launcher resource; either way the copy overwrites launcher.db in the
		// app's database directory.
		int resId = LauncherPreferences.getInstance(context).getInt("custom_launcher");
		if (resId > 0) {
			copyStream(context.getResources().openRawResource(resId), context.getDatabasePath("launcher.db"));
		} else {
			copyStream(context.getResources().openRawResource(R.raw.launcher), context.getDatabasePath("launcher.db"));
		}
	}
}
