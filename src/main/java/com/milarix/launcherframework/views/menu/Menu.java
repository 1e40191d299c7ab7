package com.milarix.launcherframework.views.menu;

/**
 * The home screen's menu, across the width of the screen.
 */
public class Menu extends com.milarix.uiengine.widgets.menuview.Menu {

	public void onSizeChanged(int width, int height) {
		setWidth(width);
	}
}
