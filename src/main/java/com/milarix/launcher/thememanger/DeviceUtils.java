/*
 * Joins manufacturer, brand and model with double underscores and compares the result against one
 * fixed device signature.
 */
package com.milarix.launcher.thememanger;

import android.os.Build;

public class DeviceUtils {
    
    public static boolean isZteG718C() {
        return getDeviceSignature().equals("ZTE__ZTE__ZTE G718C");
    }
    
    private static String getDeviceSignature() {
        return Build.MANUFACTURER + "__" + Build.BRAND + "__" + Build.MODEL;
    }
}
