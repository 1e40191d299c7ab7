package com.milarix.launcherframework.views;

/**
 * A button made with its text.
 */
public class LabelButton extends ButtonView {

	public LabelButton() {
	}

	public LabelButton(String text, float fontSize) {
		setText(text, fontSize, 1);
	}
}
