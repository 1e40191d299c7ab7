package com.milarix.launcherframework.resources.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

	/**
	 * Draws the drawable over a new width x height bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The bitmap scaled into a size x size square, cut out by the app's drawable of the mask's name,
	 * or, without one, by a square with corners of the given radius.
	 */
	public static Bitmap createMaskedBitmap(Context context, String maskName, Bitmap bitmap, int size, int cornerSize) {
		Bitmap masked = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(masked);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int maskId = context.getResources().getIdentifier(maskName, "drawable", context.getPackageName());
		if (maskId != 0) {
			Drawable mask = context.getResources().getDrawable(maskId);
			mask.setBounds(0, 0, size, size);
			mask.draw(canvas);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, size, size), cornerSize, cornerSize, paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, size, size), paint);
		return masked;
	}
}
