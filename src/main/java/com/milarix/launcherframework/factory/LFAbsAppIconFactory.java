package com.milarix.launcherframework.factory;

import android.graphics.Bitmap;

/**
 * Draws the image of an app's item: its icon and its label in one bitmap.
 */
public abstract class LFAbsAppIconFactory {

	/**
	 * The text factory that draws the labels, as the last factory made chose it.
	 */
	protected static LFTextFactory sDefaultTextFactor;

	public LFAbsAppIconFactory() {
		sDefaultTextFactor = onCreateTextFactory();
	}

	public abstract Bitmap createIconBitmap(Bitmap icon, String label, String textFontName, float textSize, int width, int height);

	protected abstract LFTextFactory onCreateTextFactory();
}
