package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

/**
 *
 * This is an util for pixmap convert.
 */
public final class UIPixmapUtils {

	/**
	 * Flip a image.
	 * @param pixmap The pixmap which will be flip.
	 *
	 * @return Whether succeed.
	 */
	public static boolean flip(Pixmap pixmap) {
		// Flips the pixels in place natively and reports whether it succeeded.
		return nativeFlipPixmap(pixmap.getPixels());
	}

	private static native boolean nativeFlipPixmap(ByteBuffer pixmap);

}
