package com.milarix.uiengine.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.milarix.uiengine.utils.EngineException;

import java.nio.ByteBuffer;

/**
 * This is an util for bitmap convert.
 */
public final class UIBitmapUtils {

    public static float getAverageBrightness(Bitmap bitmap,
            int left, int top, int right, int bottom) {

        return nativeGetBitmapAverageBrightness(bitmap, left, top, right, bottom);
    }

	/**
	 * Converts an {@link Pixmap} to an {@link Bitmap}.
	 * @param pixmap the Pixmap
	 * @param recycle true to dispose the pixmap
	 * @return the converted Bitmap
	 */
	public static Bitmap toBitmap(Pixmap pixmap, boolean recycle) {
		Bitmap.Config config;
		Pixmap.Format format = pixmap.getFormat();
		// Bitmap has no 24-bit config, so RGB888 is widened to ARGB_8888. Unsupported formats
		// throw before anything is allocated.
		if (format == Pixmap.Format.RGBA8888 || format == Pixmap.Format.RGB888) {
		    config = Bitmap.Config.ARGB_8888;
		} else if (format == Pixmap.Format.RGBA4444) {
		    config = Bitmap.Config.ARGB_4444;
		} else if (format == Pixmap.Format.RGB565) {
		    config = Bitmap.Config.RGB_565;
		} else if (format == Pixmap.Format.Alpha) {
		    config = Bitmap.Config.ALPHA_8;
		} else {
			throw new EngineException("The conversion from Pixmap-" + format + " to Bitmap is unsupported.");
		}

		Bitmap bitmapNative = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), config);
		nativePixmap2Bitmap(bitmapNative, pixmap.getPixels());
		// The pixmap is disposed only after the native copy.
		if (recycle) pixmap.dispose();
		return bitmapNative;
	}

	/**
	 * Converts an {@link Bitmap} to an {@link Pixmap}, no recycle
	 * @return the converted Pixmap
	 */
	public static Pixmap toPixmap(Bitmap bitmap) {
		return convertToPixmap(bitmap, false);
	}

	/**
	 * Converts an {@link Bitmap} to an {@link Pixmap}.
	 * @param recycle true to recycle the bitmap
	 * @return the converted Pixmap
	 */
	public static Pixmap convertToPixmap(Bitmap bitmap, boolean recycle) {
		Bitmap.Config config = bitmap.getConfig();
		// Gdx2DPixmap format codes
		int gdxFmt;
		// Any other config, including a null one, throws.
		if (config == Bitmap.Config.ARGB_8888) {
		    gdxFmt = 4;
		} else if (config == Bitmap.Config.ARGB_4444) {
		    gdxFmt = 6;
		} else if (config == Bitmap.Config.RGB_565) {
		    gdxFmt = 5;
		} else if (config == Bitmap.Config.ALPHA_8) {
		    gdxFmt = 1;
		} else {
			throw new EngineException("The conversion from Bitmap-" + config + " to Pixmap is unsupported.");
		}
		
		Gdx2DPixmap converted = new Gdx2DPixmap(bitmap.getWidth(), bitmap.getHeight(), gdxFmt);

	    nativeBitmap2Pixmap(converted.getPixels(), bitmap);
	    // The bitmap is recycled only after the native copy; with toPixmap it stays usable.
	    if(recycle) bitmap.recycle();
		// The caller owns the returned Pixmap and must dispose it.
		return new Pixmap(converted);
	}

	/** Return the invisible pixels percent of bitmap 
	 * 
	 * @param bitmap the bitmap to inspect
	 * @return invisible pixels percent
	 */
	public static float getInvisibleAreaPercent(Bitmap bitmap) {
		return nativeGetBitmapInvisibleAreaPrecent(bitmap);
	}

	/** Return the average color in the rect of bitmap 
	 * 
	 * @param bitmap the bitmap to inspect
	 * 
	 * @return the average color
	 */
	public static com.badlogic.gdx.graphics.Color getAverageColorInRect(Bitmap bitmap,
			int left, int top, int right, int bottom) {
		int color = nativeGetBitmapAverageColorInRect(bitmap, left, top, right, bottom);

		com.badlogic.gdx.graphics.Color ret = new com.badlogic.gdx.graphics.Color();
		// The packed int is split into bytes scaled to 0..1. For 0xFF8040C0: top 255 gives 1.0,
		// then 128 gives about 0.502, 64 about 0.251, and low 192 about 0.753. >>> keeps the top
		// byte from sign-extending.
		ret.a = ((color & 0x000000FF)) / 255.0f;
		ret.r = ((color >>> 24)) / 255.0f;
		ret.g = ((color >>> 16) & 0x000000FF) / 255.0f;
		ret.b = ((color >>> 8) & 0x000000FF) / 255.0f;
		return ret;
	}

	/**
	 * convert bitmap to pixmap: the engine's native library is not here, and the bitmap's pixels
	 * are in the pixmap's byte order, so they are copied as they are
	 */
	private static boolean nativeBitmap2Pixmap(ByteBuffer pixmap, Bitmap bitmap) {
		bitmap.copyPixelsToBuffer(pixmap);
		pixmap.rewind();
		return true;
	}
	
	/**
	 * native method for convert pixmap to bitmap
	 */
	private static native boolean nativePixmap2Bitmap(Bitmap bitmap, ByteBuffer pixmap);

	/**
	 * native method for get bitmap average brightness
	 */
	private static native float nativeGetBitmapAverageBrightness(Bitmap bitmap,
			int left, int top, int right, int bottom);

	/**
	 * native method for get the invisible area percentage of a bitmap
	 */
	private static native float nativeGetBitmapInvisibleAreaPrecent(Bitmap bitmap);

	/**
	 * native method for get average color in rect
	 * @param bitmap bitmap object
	 * @param left rect left position
	 * @param top rect top position
	 * @param right rect right position
	 * @param bottom rect bottom position
	 * 
	 * @return packed average color
	 */
	private static native int nativeGetBitmapAverageColorInRect(Bitmap bitmap,
			int left, int top, int right, int bottom);
}
