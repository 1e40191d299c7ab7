package com.milarix.launcherframework.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up a plugin's resources by name.
 */
public class ResourceUtils {

	/**
	 * The string of that name in the resources of the package.
	 */
	public static String getString(Context context, Resources resources, String name, String packageName) {
		Resources res = resources != null ? resources : context.getResources();
		return res.getString(res.getIdentifier(name, "string", packageName));
	}
}
