package com.milarix.uiengine.widgets.textlabels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.badlogic.gdx.graphics.Color;
import com.milarix.uiengine.font.layout.StringBounds;
import com.milarix.uiengine.font.layout.TextHAlign;
import com.milarix.uiengine.font.layout.TextVAlign;

/**
 * Draws text into a bitmap with the Android font of the given name.
 */
public class TextFactory {

	/**
	 * Lines are split at '\n'. A bounds side of 0 takes the size of the text; a larger box places
	 * the text by the alignments.
	 */
	public Bitmap generateBitmap(String text, String fontName, float fontSize, TextHAlign hAlign,
			TextVAlign vAlign, Color color, StringBounds bounds) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		paint.setColor(android.graphics.Color.argb((int) (color.a * 255), (int) (color.r * 255),
				(int) (color.g * 255), (int) (color.b * 255)));

		String[] lines = text.split("\n", -1);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float textWidth = 0;
		for (String line : lines) {
			textWidth = Math.max(textWidth, paint.measureText(line));
		}
		float textHeight = lineHeight * lines.length;

		int width = (int) Math.ceil(bounds.width > 0 ? bounds.width : Math.max(1, textWidth));
		int height = (int) Math.ceil(bounds.height > 0 ? bounds.height : Math.max(1, textHeight));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		float top = vAlign == TextVAlign.TOP ? 0 : vAlign == TextVAlign.CENTER ? (height - textHeight) / 2 : height - textHeight;
		for (int i = 0; i < lines.length; i++) {
			float lineWidth = paint.measureText(lines[i]);
			float x = hAlign == TextHAlign.LEFT ? 0 : hAlign == TextHAlign.CENTER ? (width - lineWidth) / 2 : width - lineWidth;
			canvas.drawText(lines[i], x, top + i * lineHeight - metrics.ascent, paint);
		}
		return bitmap;
	}
}
