/*
 * Keeps a lazily created singleton map from path to UITexture. getTexture creates, tags and stores
 * a texture on a miss, and UITexture.dispose removes its entry by that key or by identity.
 * Clearing or disposing the cache only drops the map entries and does not dispose the textures.
 */
package com.milarix.uiengine.graphics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理UITexture的工作类
 */
public final class TextureCache {

	private static TextureCache instance;

	private final HashMap<String, UITexture> textures = new HashMap<String, UITexture>();

	public static TextureCache getInstance() {

		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}

	public static void disposeInstance() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}

	public UITexture getTexture(String path) {
		UITexture texture = textures.get(path);
		// On a miss the texture is built from the path, and the path is set as its cache key so
		// dispose can remove it by name.
		if (texture == null) {
			texture = new UITexture(path);
			texture.setCacheKey(path);
			putTexture(path, texture);
		}

		return texture;
	}

	public void removeTexture(UITexture texture) {
		if (texture != null) {
			// Finds the key by a linear identity search over all entries; only the first match is
			// removed.
			Iterator<Map.Entry<String, UITexture>>it = textures.entrySet().iterator();
			String key = null;

			while (it.hasNext()) {
				Map.Entry<String, UITexture> entry = it.next();
				if (entry.getValue() == texture) {
					key = entry.getKey();
					break;
				}
			}

			if (key != null) {
				removeByName(key);
			}
		}
	}

	public void putTexture(String key, UITexture texture) {
		if (key != null && texture != null) {
			textures.put(key, texture);
		}
	}

	public void removeByName(String key) {
		if (key != null) {
			textures.remove(key);
		}
	}

	public void clear() {
		textures.clear();
	}
}
