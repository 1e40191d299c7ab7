package com.milarix.launcherframework.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.badlogic.gdx.graphics.Color;
import com.milarix.uiengine.font.layout.StringBounds;
import com.milarix.uiengine.font.layout.TextHAlign;
import com.milarix.uiengine.font.layout.TextVAlign;

/**
 * Draws labels over a dark shadow one pixel down and right, so they stay readable on a light
 * wallpaper.
 */
public class LFSolidTextFactory extends LFTextFactory {

	private static final Color SHADOW = new Color(0, 0, 0, 0.6f);

	@Override
	public Bitmap generateBitmap(String text, String fontName, float fontSize, TextHAlign hAlign,
			TextVAlign vAlign, Color color, StringBounds bounds) {
		Bitmap shadow = super.generateBitmap(text, fontName, fontSize, hAlign, vAlign, SHADOW, bounds);
		Bitmap label = super.generateBitmap(text, fontName, fontSize, hAlign, vAlign, color, bounds);
		Bitmap solid = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(solid);
		canvas.drawBitmap(shadow, 1, 1, null);
		canvas.drawBitmap(label, 0, 0, null);
		shadow.recycle();
		label.recycle();
		return solid;
	}
}
