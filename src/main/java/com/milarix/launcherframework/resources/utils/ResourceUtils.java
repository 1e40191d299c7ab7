package com.milarix.launcherframework.resources.utils;

import android.content.res.Resources;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * The sizes of an item's image: the icon band, the gap under it and the label line below.
 */
public class ResourceUtils {

	public static int getIconHeight() {
		return resources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	public static int getIconGap() {
		return Math.round(4 * resources().getDisplayMetrics().density);
	}

	public static int getTextHeight() {
		return Math.round(18 * resources().getDisplayMetrics().density);
	}

	private static Resources resources() {
		return UIAndroidHelper.getContext().getResources();
	}
}
