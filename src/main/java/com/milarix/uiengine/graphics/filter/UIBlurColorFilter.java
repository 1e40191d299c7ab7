/*
 * Passes the pixmap's raw pixel bytes and the radius given at construction to a native routine
 * each time a pixmap is loaded.
 */
package com.milarix.uiengine.graphics.filter;

import com.badlogic.gdx.graphics.Pixmap;
import com.milarix.uiengine.graphics.PixmapTexture;

import java.nio.ByteBuffer;

public final class UIBlurColorFilter extends PixmapTexture {
	private int radius;

	public UIBlurColorFilter(int radius) {
		this.radius = radius;
	}

	private static native void nativeApplyBlurColorFilter(ByteBuffer pointer, int radius);

	@Override
    public void loadPixmap(Pixmap pixmap) {
        nativeApplyBlurColorFilter(pixmap.getPixels(), radius);
    }
}
