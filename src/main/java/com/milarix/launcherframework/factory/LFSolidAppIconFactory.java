/*
 * Draws the same icon-plus-label layout as LFAppIconFactory; the only difference is that it
 * creates an LFSolidTextFactory.
 */
package com.milarix.launcherframework.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.badlogic.gdx.graphics.Color;
import com.milarix.launcherframework.resources.utils.ResourceUtils;
import com.milarix.uiengine.font.layout.StringBounds;
import com.milarix.uiengine.font.layout.TextHAlign;
import com.milarix.uiengine.font.layout.TextVAlign;

public class LFSolidAppIconFactory extends LFAbsAppIconFactory {

	@Override
	public Bitmap createIconBitmap(Bitmap icon,
			String label, String textFontName, float textSize, int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas();
		canvas.setBitmap(bmp);

		// 绘制图标
		int x = (width - icon.getWidth()) / 2;
		int y = (ResourceUtils.getIconHeight() - icon
				.getHeight()) / 2;
		canvas.drawBitmap(icon, x, y, null);

		int tx = 0;
		// The label strip starts below the icon area plus the gap. It spans the full width at the
		// text height from ResourceUtils, with the label centred horizontally and aligned to the
		// top.
		int ty = ResourceUtils.getIconHeight()
				+ ResourceUtils.getIconGap();

		StringBounds bounds = new StringBounds();
		bounds.width = width;
		bounds.height = ResourceUtils.getTextHeight();

		Bitmap text = sDefaultTextFactor.generateBitmap(
				label, textFontName, textSize, TextHAlign.CENTER, TextVAlign.TOP, Color.WHITE,
				bounds);

		// 绘制文字
		canvas.drawBitmap(text, tx, ty, null);
		// The label bitmap is recycled after being copied into bmp, the only bitmap returned.
		text.recycle();

		return bmp;
	}

	@Override
	protected LFTextFactory onCreateTextFactory() {
		return new LFSolidTextFactory();
	}

}
