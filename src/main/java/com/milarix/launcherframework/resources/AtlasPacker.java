package com.milarix.launcherframework.resources;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.milarix.uiengine.utils.AssetResolver;

/**
 * Packs image files into the pages of an atlas, named by their file paths (libGDX's PixmapPacker).
 */
public class AtlasPacker extends PixmapPacker {

	public AtlasPacker(int width, int height, Format format, int pad, boolean duplicateEdge, String name) {
		super(width, height, format, pad, duplicateEdge);
	}

	/**
	 * cache: the size, in pixels, of the pages kept for packing; the pages take the given width and
	 * height.
	 */
	public AtlasPacker(int width, int height, Format format, int pad, boolean duplicateEdge, String name, int cache) {
		this(width, height, format, pad, duplicateEdge, name);
	}

	public TextureAtlas createAtlas(TextureFilter min, TextureFilter mag, boolean mipMaps) {
		return generateTextureAtlas(min, mag, mipMaps);
	}

	public TextureAtlas updateAtlas(TextureAtlas atlas, TextureFilter min, TextureFilter mag, boolean mipMaps) {
		if (atlas == null) {
			return createAtlas(min, mag, mipMaps);
		}
		updateTextureAtlas(atlas, min, mag, mipMaps);
		return atlas;
	}

	public void packInto(TextureAtlas atlas, TextureFilter min, TextureFilter mag, boolean mipMaps) {
		updateTextureAtlas(atlas, min, mag, mipMaps);
	}

	public void finish(TextureAtlas atlas, TextureFilter min, TextureFilter mag, boolean mipMaps) {
		updateTextureAtlas(atlas, min, mag, mipMaps);
	}

	public Rectangle findImage(String file) {
		return getRect(file);
	}

	public void addImage(String file) {
		Pixmap pixmap = new Pixmap(AssetResolver.getInstance().resolve(file));
		pack(file, pixmap);
		pixmap.dispose();
	}
}
