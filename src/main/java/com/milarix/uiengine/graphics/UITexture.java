/*
 * Extends libgdx Texture with two counters: refCount starts at 1 and is moved by acquire and
 * release, and bindCount is moved by acquirePool and releasePool. A release that brings refCount
 * to 0 calls dispose, which throws for any other count. Dispose removes the texture from
 * TextureCache and, when bindCount is above 0, from ResourceTracker. Every constructor ends up
 * calling track, so each instance registers with ResourceTracker.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.utils.AssetResolver;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.ResourceTracker;

/**
 * UI texture 使用引用计数
 */
public class UITexture extends Texture implements RefCounted {

	protected int		refCount = 1;
	protected int		bindCount;

	protected String cacheKey;

	public UITexture(FileHandle fileHandle) {
		this(fileHandle, null, false);
	}

	public UITexture(FileHandle fileHandle, Pixmap.Format format, boolean useMipMaps) {
		super(fileHandle, format, useMipMaps);
		track();
	}

	public UITexture(TextureData data) {
		super(data);
		track();
	}

	public UITexture(String path) {
		// The path is resolved to a FileHandle and loaded with no explicit format and no mipmaps.
		this(AssetResolver.getInstance().resolve(path));
	}

	public void setCacheKey(String key) {
		cacheKey = key;
	}

	@Override
	public void dispose() {
		if (refCount != 0) throw new EngineException("Reference count should equal 0");

		// A cached texture is removed by its key; otherwise the cache is searched by identity.
		if (cacheKey != null) {
			TextureCache.getInstance().removeByName(cacheKey);
			cacheKey = null;
		} else {
			TextureCache.getInstance().removeTexture(this);
		}

		if (bindCount > 0) {
			ResourceTracker.getInstance().removeObject(this);
		}

		super.dispose();
	}

	public UITexture track() {
		ResourceTracker.getInstance().addObject(this);
		return this;
	}

	@Override
	public void release() {
		// Calling release again after disposal sets the count below 0, and dispose is not run
		// again.
		refCount--;

		if (refCount == 0) {
			dispose();
		}
	}

	@Override
	public void releasePool() {
		bindCount--;
	}

	@Override
	public int getPoolRefCount() {
		return bindCount;
	}

	@Override
	public RefCounted acquire() {
		refCount++;

		return this;
	}

	@Override
	public RefCounted acquirePool() {
		bindCount++;

		return this;
	}
}
