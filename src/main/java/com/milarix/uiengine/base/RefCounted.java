/*
 * Contract for objects that keep two separate counts, an ordinary reference count and a pool
 * count.
 */
package com.milarix.uiengine.base;

public interface RefCounted {
	void release();
	void releasePool();
	int getPoolRefCount();
	RefCounted acquire();
	RefCounted acquirePool();
}
