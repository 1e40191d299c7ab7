package com.melrelix.livesdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by type and name: the app's, or a plugin's.
 */
public class ResourceUtils {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getResourceId(context, "string", name));
    }

    /**
     * The string of that name in the resources of the package (the context's when null).
     */
    public static String getString(Context context, Resources resources, String name, String packageName) {
        Resources res = resources != null ? resources : context.getResources();
        return res.getString(res.getIdentifier(name, "string", packageName));
    }
}
