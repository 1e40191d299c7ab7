package com.milarix.uiengine.widgets.textlabels;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.milarix.uiengine.font.layout.StringBounds;
import com.milarix.uiengine.font.layout.TextHAlign;
import com.milarix.uiengine.font.layout.TextVAlign;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.nodes.Sprite;

/**
 * A sprite showing a text, drawn in white by the text factory and tinted by the node's color. The
 * node takes the size of the drawn text.
 */
public class UITextLabel extends Sprite {

	/** Draws the text of every label. */
	protected static TextFactory sDefaultTextFactory = new TextFactory();

	protected String mText;
	protected String mFontName;
	protected float mFontSize;
	protected TextHAlign mHorizontalAlignment = TextHAlign.LEFT;

	protected UITextLabel(String text, String fontName, float fontSize) {
		mText = text;
		mFontName = fontName;
		mFontSize = fontSize;
		updateTexture();
	}

	/** 0, 1 and 2 align the lines left, centered and right. */
	public void setHorizontalAlignment(int alignment) {
		mHorizontalAlignment = TextHAlign.values()[alignment];
		updateTexture();
	}

	/** Draws the text again and shows it. */
	protected void updateTexture() {
		Bitmap bitmap = sDefaultTextFactory.generateBitmap(mText, mFontName, mFontSize, mHorizontalAlignment,
				TextVAlign.TOP, Color.WHITE, new StringBounds());
		Pixmap pixmap = new Pixmap(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
		// An ARGB_8888 bitmap keeps its bytes in RGBA order, as the pixmap does.
		bitmap.copyPixelsToBuffer(pixmap.getPixels());
		pixmap.getPixels().rewind();
		bitmap.recycle();
		setTexture(new UITexture(new PixmapTextureData(pixmap, null, false, true)));
		setSize(pixmap.getWidth(), pixmap.getHeight());
	}
}
