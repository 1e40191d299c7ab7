package com.milarix.launcher.changefont;

import com.milarix.launcherframework.factory.LFTextFactory;
import com.milarix.uiengine.widgets.textlabels.UITextLabel;

public class TextFactoryInstaller extends UITextLabel {

	private TextFactoryInstaller() {
		super("", null, 0);
	}

	public static void installDefaultTextFactory() {
		// Replaces the static default text factory inherited from UITextLabel with
		// an LFTextFactory.
		sDefaultTextFactory = new LFTextFactory();
	}
}
