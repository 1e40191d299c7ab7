/*
 * Converts between libGDX Pixmaps and Android Bitmaps and runs a few pixel operations, all through
 * native methods that work on the raw buffers. Each conversion picks a matching target format,
 * allocates the destination, then hands both buffers to native code.
 */
package com.milarix.uiengine.graphics;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.milarix.uiengine.utils.EngineException;

import java.nio.ByteBuffer;

public final class UIGraphics2D {
	private static native boolean nativePixmap2Bitmap(Bitmap bitmap, ByteBuffer pixmap);
	private static native boolean nativeBitmap2Pixmap(ByteBuffer pixmap, Bitmap bitmap);
	private static native boolean nativeFlipPixmap(ByteBuffer pixmap);
	private static native float nativeGetBitmapInvisibleAreaPrecent(Bitmap bitmap);
	private static native void nativeConvertBitmapToPremultiplied(Bitmap bitmap);

	public static Bitmap toBitmap(Pixmap pixmap, boolean dispose){
		Pixmap.Format format = pixmap.getFormat();
		Bitmap bitmap = null;

		// RGB888 shares the ARGB_8888 case, as Android offers no bitmap config with 3 bytes per
		// pixel.
		if(format == Pixmap.Format.RGBA8888 || format == Pixmap.Format.RGB888){
			bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		else if(format == Pixmap.Format.RGBA4444){
			bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ARGB_4444);
		}
		else if(format == Pixmap.Format.RGB565){
			bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.RGB_565);
		}
		else if(format == Pixmap.Format.Alpha){
			bitmap = Bitmap.createBitmap(pixmap.getWidth(), pixmap.getHeight(), Bitmap.Config.ALPHA_8);
		}
		else
			throw new EngineException("Unsupport convert for pixmap format: " + format);

		nativePixmap2Bitmap(bitmap, pixmap.getPixels());

		// With dispose set, the pixmap is freed only after the copy, and the caller must not use
		// it afterwards.
		if(dispose){
			pixmap.dispose();
		}

		return bitmap;
	}

	public static Pixmap toPixmap(Bitmap bitmap){
		return toPixmapRecycling(bitmap, false);
	}

	public static Pixmap toPixmapRecycling(Bitmap bitmap, boolean recycle){
		Bitmap.Config config = bitmap.getConfig();

		// Gdx2DPixmap的像素格式
		int format;
		// Each config maps to the Gdx2DPixmap format code with the same layout. Any other config
		// throws before anything is allocated.
		if(config == Bitmap.Config.ARGB_8888){
			format = 4;
		}
		else if(config == Bitmap.Config.ALPHA_8){
			format = 1;
		}
		else if(config == Bitmap.Config.RGB_565){
			format = 5;
		}
		else if(config == Bitmap.Config.ARGB_4444){
			format = 6;
		}
		else{
			throw new EngineException("Unsupport convert for bitmap format: " + config);
		}

		Gdx2DPixmap pixmap = new Gdx2DPixmap(bitmap.getWidth(), bitmap.getHeight(), format);
		nativeBitmap2Pixmap(pixmap.getPixels(), bitmap);

		if(recycle){
			bitmap.recycle();
		}

		// The raw Gdx2DPixmap is wrapped in a Pixmap that owns its native memory, and the caller
		// must dispose it.
		return new Pixmap(pixmap);
	}

	public static boolean flipPixmap(Pixmap pixmap){
		return nativeFlipPixmap(pixmap.getPixels());
	}

	public static void premultiplyBitmap(Bitmap bitmap){
		nativeConvertBitmapToPremultiplied(bitmap);
	}

	public static float getInvisibleAreaPercent(Bitmap bitmap){
		return nativeGetBitmapInvisibleAreaPrecent(bitmap);
	}
}
