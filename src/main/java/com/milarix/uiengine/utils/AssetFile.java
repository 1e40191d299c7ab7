package com.milarix.uiengine.utils;

/**
 * A file under an AssetRoot, named by its path relative to the root.
 */
public class AssetFile {

	private final AssetRoot root;
	private final String path;

	public AssetFile(AssetRoot root, String path) {
		this.root = root;
		this.path = path;
	}

	public AssetRoot getRoot() {
		return root;
	}

	public String getPath() {
		return path;
	}

	/** Null when the root holds no such file. */
	public byte[] readBytes() {
		return root.readBytes(path);
	}
}
