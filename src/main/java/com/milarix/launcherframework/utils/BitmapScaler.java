package com.milarix.launcherframework.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps at another size, each pixel taken from the nearest one of the source.
 */
public class BitmapScaler {

	/** The whole bitmap stretched to the size. */
	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return scaleArea(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), width, height);
	}

	/** The middle of the bitmap at the size's proportions, scaled to it. */
	public static Bitmap createThumbnail(Bitmap bitmap, int width, int height) {
		float ratio = Math.min(bitmap.getWidth() / (float) width, bitmap.getHeight() / (float) height);
		int areaWidth = Math.max(1, (int) (width * ratio));
		int areaHeight = Math.max(1, (int) (height * ratio));
		return scaleArea(bitmap, (bitmap.getWidth() - areaWidth) / 2, (bitmap.getHeight() - areaHeight) / 2,
				areaWidth, areaHeight, width, height);
	}

	private static Bitmap scaleArea(Bitmap bitmap, int x, int y, int areaWidth, int areaHeight, int width, int height) {
		int[] area = new int[areaWidth * areaHeight];
		bitmap.getPixels(area, 0, areaWidth, x, y, areaWidth, areaHeight);
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			int from = row * areaHeight / height * areaWidth;
			for (int column = 0; column < width; column++) {
				pixels[row * width + column] = area[from + column * areaWidth / width];
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
