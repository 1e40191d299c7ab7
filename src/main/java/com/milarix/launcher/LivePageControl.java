package com.milarix.launcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.widgets.pagectrol.PageControl;

/**
 * The dots under the pages, the current page's dot lit.
 */
public class LivePageControl extends PageControl {

	public LivePageControl(LauncherScene scene) {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("launcher.atlas"));
		setDotImages(atlas.findRegion("page_indicator_normal"), atlas.findRegion("page_indicator_selected"));
	}
}
