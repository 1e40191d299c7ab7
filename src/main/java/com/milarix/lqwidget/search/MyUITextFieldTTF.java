package com.milarix.lqwidget.search;

import android.graphics.Paint;

import com.milarix.uiengine.widgets.textlabels.TextField;

/**
 * A text field that measures texts in its font size.
 */
public class MyUITextFieldTTF extends TextField {

	private final Paint mPaint = new Paint();

	public MyUITextFieldTTF(String text, String fontName, float fontSize) {
		super(text, fontName, fontSize);
		mPaint.setTextSize(fontSize);
	}

	/**
	 * The width the text takes in this field's font size.
	 */
	public float getTextLength(String text) {
		return mPaint.measureText(text);
	}
}
