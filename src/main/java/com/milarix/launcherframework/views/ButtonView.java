package com.milarix.launcherframework.views;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * A node that takes taps: touch is on from the start, and a click listener answers the taps.
 */
public class ButtonView extends TouchableNode {

	public ButtonView() {
		enableTouch();
	}
}
