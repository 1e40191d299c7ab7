package com.milarix.launcherframework.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

/**
 * Packs image files into the pages of a named atlas. An image larger than the packer's image limit
 * on either side is not packed.
 */
public class AtlasPacker extends PixmapPacker {

	private final String name;
	private final int maxImageSize;

	public AtlasPacker(int pageWidth, int pageHeight, Format format, int padding, boolean duplicateBorder, String name) {
		this(pageWidth, pageHeight, format, padding, duplicateBorder, name, Math.min(pageWidth, pageHeight));
	}

	public AtlasPacker(int pageWidth, int pageHeight, Format format, int padding, boolean duplicateBorder, String name,
			int maxImageSize) {
		super(pageWidth, pageHeight, format, padding, duplicateBorder);
		this.name = name;
		this.maxImageSize = maxImageSize;
	}

	public String getName() {
		return name;
	}

	/**
	 * Packs the image file (an internal path) under its path; null when it is too large.
	 */
	public Rectangle addImage(String imageFile) {
		Pixmap pixmap = new Pixmap(Gdx.files.internal(imageFile));
		try {
			if (pixmap.getWidth() > maxImageSize || pixmap.getHeight() > maxImageSize) {
				return null;
			}
			return pack(imageFile, pixmap);
		} finally {
			pixmap.dispose();
		}
	}

	public Rectangle findImage(String imageFile) {
		return getRect(imageFile);
	}

	public TextureAtlas createAtlas(TextureFilter minFilter, TextureFilter magFilter, boolean useMipMaps) {
		return generateTextureAtlas(minFilter, magFilter, useMipMaps);
	}

	/**
	 * The atlas with the images packed since; a new one when there is none.
	 */
	public TextureAtlas updateAtlas(TextureAtlas atlas, TextureFilter minFilter, TextureFilter magFilter, boolean useMipMaps) {
		if (atlas == null) {
			return createAtlas(minFilter, magFilter, useMipMaps);
		}
		updateTextureAtlas(atlas, minFilter, magFilter, useMipMaps);
		return atlas;
	}

	public void packInto(TextureAtlas atlas, TextureFilter minFilter, TextureFilter magFilter, boolean useMipMaps) {
		updateTextureAtlas(atlas, minFilter, magFilter, useMipMaps);
	}

	/**
	 * Puts the images packed last into the atlas.
	 */
	public void finish(TextureAtlas atlas, TextureFilter minFilter, TextureFilter magFilter, boolean useMipMaps) {
		updateTextureAtlas(atlas, minFilter, magFilter, useMipMaps);
	}
}
