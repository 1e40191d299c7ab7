package com.milarix.configcenter;

import com.badlogic.gdx.graphics.Color;
import com.milarix.launcherframework.views.LabelButton;

/**
 * A button of the config center's tab bar that opens one tab; its text is lit while that tab shows.
 */
public class TabButton extends LabelButton {

	private static final Color ACTIVE = Color.valueOf("09c2ff");

	public TabButton(String text, float fontSize) {
		super(text, fontSize);
		deactivate();
	}

	public void activate() {
		mTextLabel.setColor(ACTIVE);
	}

	public void deactivate() {
		mTextLabel.setColor(Color.WHITE);
	}
}
