package com.milarix.launcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.widgets.pagectrol.PageControl;

/**
 * The dots under the pages, the current page's dot lit; both dots come from launcher.atlas.
 */
public class LivePageControl extends PageControl {

	private final TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("launcher.atlas"));

	public LivePageControl(LauncherScene scene) {
		setDotImages(atlas.findRegion("page_indicator_normal"), atlas.findRegion("page_indicator_selected"));
	}

	@Override
	public void dispose() {
		super.dispose();
		atlas.dispose();
	}
}
