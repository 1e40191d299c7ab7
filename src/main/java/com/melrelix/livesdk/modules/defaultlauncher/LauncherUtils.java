/*
 * Entry points for applying a default by type and resource id.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

import android.content.Context;

public class LauncherUtils {
    public static void applyDefault(Context context, int type, int resourceId) {
        // Delegates with a flags value of -1.
        applyDefaultWithFlags(context, type, resourceId, -1);
    }

    public static void applyDefaultWithFlags(Context context, int type, int resourceId, int flags) {
    }
}
