/*
 * Reads the integer resource lf_resource_pack_cache once and keeps it in a static field.
 */
package com.milarix.launcherframework.resources.config;

import android.content.Context;

import com.milarix.launcherframework.R;

public class PackCacheConfig {
	private static int packCache = -1;
	private static int fallbackCache = -1;

	public static int getPackCache(Context context) {
		// -1 marks the value as not yet read.
		if (packCache == -1) {
			packCache = context.getResources().getInteger(R.integer.lf_resource_pack_cache);
		}
		return packCache;
	}

}
