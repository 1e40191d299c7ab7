package com.melrelix.livesdk.utils;

import android.content.Context;

/**
 * Looks the app's resources up by type and name.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getResourceId(context, "string", name));
    }
}
