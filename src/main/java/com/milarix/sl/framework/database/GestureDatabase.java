package com.milarix.sl.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.milarix.sl.framework.R;

import java.io.ByteArrayOutputStream;

/**
 * The gestures' rows in GestureProvider: the app a gesture opens and its icon.
 */
public class GestureDatabase {

	private static final String BY_NAME = "gesture_name=?";

	/**
	 * The gesture in red on the icon background, with the app's icon in its lower right third.
	 */
	public static Bitmap createGestureIcon(Context context, Gesture gesture, Bitmap appIcon) {
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.unlock_gesture_iconbg);
		int width = background.getWidth();
		int height = background.getHeight();
		Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(gesture.toBitmap(width, height, 20, Color.RED), 0, 0, null);
		if (appIcon != null) {
			canvas.drawBitmap(appIcon, null, new Rect(width * 2 / 3, height * 2 / 3, width, height), null);
		}
		return icon;
	}

	/** Stores the gesture's app and icon, in place of an earlier row of that name. */
	public static void insertGesture(Context context, String name, String packageName, Bitmap icon) {
		deleteGesture(context, name);
		ContentValues values = new ContentValues();
		values.put("gesture_name", name);
		values.put("package_name", packageName);
		if (icon != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.PNG, 100, png);
			values.put("combind_image", png.toByteArray());
		}
		context.getContentResolver().insert(GestureProvider.GestureTable.CONTENT_URI, values);
	}

	public static void deleteGesture(Context context, String name) {
		context.getContentResolver().delete(GestureProvider.GestureTable.CONTENT_URI, BY_NAME, new String[] {name});
	}

	/** The package of the app the gesture opens, or null. */
	public static String getPackageName(Context context, String name) {
		Cursor cursor = context.getContentResolver().query(GestureProvider.GestureTable.CONTENT_URI,
				new String[] {"package_name"}, BY_NAME, new String[] {name}, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
