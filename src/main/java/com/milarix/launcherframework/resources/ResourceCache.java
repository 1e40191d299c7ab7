package com.milarix.launcherframework.resources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * The texture regions of the icons drawn so far, by icon key.
 */
public class ResourceCache {

	private static final HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();

	public static TextureRegion get(String key) {
		return regions.get(key);
	}
}
