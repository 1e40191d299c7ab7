package com.melrelix.livesdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's settings for the content server's hosts and region (resources livesdk_*), and the
 * storage paths.
 */
public class StorageUtils {

    public static String getDefaultHost(Context context) {
        return ResourceUtils.getString(context, "livesdk_default_host");
    }

    public static String getSecondaryHost(Context context) {
        return ResourceUtils.getString(context, "livesdk_secondary_host");
    }

    public static int getRegion(Context context) {
        return context.getResources().getInteger(ResourceUtils.getResourceId(context, "integer", "livesdk_region"));
    }

    public static boolean isSdcardAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath(Context context) {
        return isSdcardAvailable(context) ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    public static String getDefaultPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The SD card when it is there, else the app's files folder.
     */
    public static String getStorageRoot(Context context) {
        String path = getSDCardPath(context);
        return path != null ? path : getDefaultPath(context);
    }

    /**
     * The path on the external storage of the app's files, or of its internal files without one.
     */
    public static String getSdcardPath(Context context, String path) {
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), path).getPath();
    }
}
