/*
 * Holds the device's Android API level in a constant.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

import android.os.Build;

public class SdkVersion {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
