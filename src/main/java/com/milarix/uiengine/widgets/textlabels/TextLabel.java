package com.milarix.uiengine.widgets.textlabels;

/**
 * A text label; the default font is the system's.
 */
public class TextLabel extends UITextLabel {

	public TextLabel(String text, float fontSize) {
		this(text, null, fontSize);
	}

	public TextLabel(String text, String fontName, float fontSize) {
		super(text, fontName, fontSize);
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		if (!text.equals(mText)) {
			mText = text;
			updateTexture();
		}
	}
}
