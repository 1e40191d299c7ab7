package com.milarix.launcherframework.views;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * The layer over the home screen's pages, as large as the screen.
 */
public class HomeLayer extends TouchableNode {

	public HomeLayer(LauncherScene scene) {
		setSize(scene.getWidth(), scene.getHeight());
	}

	public void onSizeChanged(int width, int height) {
		setSize(width, height);
	}
}
