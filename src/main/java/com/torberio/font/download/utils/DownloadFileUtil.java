/*
 * Static helpers for local file checks: a path counts as existing only when it names a regular
 * file, deletion is logged and errors are only printed, and creating a file first creates any
 * missing parent folders.
 */
package com.torberio.font.download.utils;

import com.common.android.logcat.Logger2;

import java.io.File;
import java.io.IOException;

public class DownloadFileUtil {

    public static boolean isFileExists(String path) {
        boolean isFileExist = true;
        if (null == path) {
            isFileExist =  false;
        } else {
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                isFileExist = false;
            }
        }
        return  isFileExist;
    }

    public static void deleteFile(String filePath) {
        try {
            Logger2.debug("filePath : " + filePath);
            File file = new File(filePath);
            if(file.exists()) {
                file.delete();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void createFolder(String path){
        File file = new File(path);
        if(!file.exists()||!file.isDirectory()) {
            //创建文件夹
            file.mkdirs();
        }
    }

    public static void createFile(File file)throws IOException {
        // A bare file name has no parent folder, so the file must be given with a folder in its
        // path.
        createFolder(file.getParent());
        if(!file.exists()) {
            //创建文件
            file.createNewFile();
        }
    }
}
