package com.milarix.launcher.wallpaper.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * Wallpapers of one colour.
 */
public class WallpaperColorUtils {

	/**
	 * A screen-sized image of the colour.
	 */
	public static Bitmap createColorBitmap(int r, int g, int b) {
		DisplayMetrics metrics = UIAndroidHelper.getContext().getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(r, g, b));
		return bitmap;
	}

	/**
	 * The colour as RRGGBB hex digits: without "#" and without the alpha of an AARRGGBB colour.
	 */
	public static String normalizeColor(String color) {
		String digits = color.trim();
		if (digits.startsWith("#")) {
			digits = digits.substring(1);
		}
		return digits.length() == 8 ? digits.substring(2) : digits;
	}
}
