package com.milarix.uiengine.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Finds asset files by path among the application's assets.
 */
public final class AssetResolver {

	private static AssetResolver instance;

	/** Folder of the assets that paths are given relative to; the assets' top level. */
	private final String rootPath = "";

	public static AssetResolver getInstance() {
		if (instance == null) {
			instance = new AssetResolver();
		}
		return instance;
	}

	public String getRootPath() {
		return rootPath;
	}

	/** Returns the asset at path, or null when there is none. */
	public FileHandle resolve(String path) {
		FileHandle file = Gdx.files.internal(path);
		return file.exists() ? file : null;
	}
}
