package com.milarix.launcherframework.resources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The texture regions of a plugin's theme: the regions of the atlas that the theme names.
 */
public class ThemeTextureRegions {

	public static TextureRegion getTextureRegion(String packageName, String themeName, String key) {
		return AtlasManager.findInternalRegion(themeName, key);
	}
}
