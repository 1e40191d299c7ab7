package com.milarix.uiengine.utils;

/**
 * A place that holds asset files under relative paths, such as a folder or an archive.
 */
public abstract class AssetRoot {

	/** Returns the bytes of the file at path under this root, or null when there is none. */
	public abstract byte[] readBytes(String path);
}
