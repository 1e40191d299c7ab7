package com.milarix.launcherframework.views;

/**
 * A button made with its text: sized to the text, centred, with a margin of half the font size around it.
 */
public class LabelButton extends ButtonView {

	public LabelButton() {
	}

	public LabelButton(String text, float fontSize) {
		setText(text, fontSize, 1);
		setSize(mTextLabel.getWidth() + fontSize, mTextLabel.getHeight() + fontSize);
		mTextLabel.setPosition(getWidth() / 2, getHeight() / 2);
	}
}
