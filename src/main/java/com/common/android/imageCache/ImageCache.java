package com.common.android.imageCache;

/**
 * Image loading for BitmapCache.
 */
public class ImageCache {

	/** Loads one image into the cache. */
	public interface ImageLoader {
	}
}
