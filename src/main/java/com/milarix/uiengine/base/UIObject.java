/*
 * Reference-counted base object whose ordinary count starts at 1. retain and acquire raise the
 * count, and release lowers it, calling dispose when it reaches 0. A separate pool count is raised
 * and lowered by retainPool and releasePool. autorelease registers the object with
 * ResourceTracker, and dispose removes it there only while the pool count is above 0.
 */
package com.milarix.uiengine.base;

import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.ResourceTracker;

public class UIObject implements Disposable, RefCounted {
	
	protected static native void nativeSafeRetain(long obj);
	protected static native void nativeSafeRelease(long obj);
	
	protected int refCount = 1;
	protected int poolRefCount;

	@Override
	public void dispose() {
		// dispose is valid only at a count of 0, so calling it directly on a retained object
		// throws.
		if (refCount != 0) {
			throw new EngineException("Reference count should equal to 0");
		}
		
		if (poolRefCount > 0) {
			ResourceTracker.getInstance().removeObject(this);
		}
	}
	
	public UIObject retain() {
		refCount++;
		return this;
	}

	@Override
	public void release() {
		refCount--;
		if (refCount == 0) {
			dispose();
		}
	}
	
	public UIObject retainPool() {
		poolRefCount++;
		return this;
	}
	
	@Override
	public void releasePool() {
		poolRefCount--;
	}
	
	@Override
	public int getPoolRefCount() {
		return poolRefCount;
	}
	
	public final UIObject autorelease() {
		ResourceTracker.getInstance().addObject(this);
		return this;
	}

	@Override
	public RefCounted acquire() {
		return retain();
	}

	@Override
	public RefCounted acquirePool() {
		return retainPool();
	}
}
