package com.milarix.launcherframework.views;

import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * A button that shows a text, centred, with a margin of half the font size around it.
 */
public class LabelButton extends ButtonView {

	protected TextLabel mTextLabel;

	public LabelButton(String text, float fontSize) {
		mTextLabel = new TextLabel(text, fontSize);
		setSize(mTextLabel.getWidth() + fontSize, mTextLabel.getHeight() + fontSize);
		mTextLabel.setPosition(getWidth() / 2, getHeight() / 2);
		addChild(mTextLabel);
	}
}
