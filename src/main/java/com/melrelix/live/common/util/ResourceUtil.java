package com.melrelix.live.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melrelix.livesdk.utils.ResourceUtils;

/**
 * The store's lookups of its resources by type and name (the SDK's ResourceUtils plus the store's
 * spellings).
 */
public class ResourceUtil extends ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static String getString(Context context, String name, Object[] args) {
        return context.getString(getResourceId(context, "string", name), args);
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getResourceId(context, "drawable", name));
    }
}
