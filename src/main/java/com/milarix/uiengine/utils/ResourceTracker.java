package com.milarix.uiengine.utils;

import com.milarix.uiengine.base.RefCounted;

import java.util.ArrayList;

/**
 * Stack of release pools. An object added is released once when the current pool ends, unless it
 * was removed first; the stage ends the pool after every frame.
 */
public final class ResourceTracker {

	private static ResourceTracker instance;

	private final ArrayList<ActionQueue> pools = new ArrayList<ActionQueue>();

	public static ResourceTracker getInstance() {
		if (instance == null) {
			instance = new ResourceTracker();
		}
		return instance;
	}

	/** Releases what the pools still hold and drops the tracker. */
	public static void destroy() {
		if (instance != null) {
			for (ActionQueue pool : instance.pools) {
				pool.release();
			}
			instance.pools.clear();
			instance = null;
		}
	}

	/** Opens a new current pool. */
	public void begin() {
		pools.add(new ActionQueue());
	}

	/** Releases the objects of the current pool; a pool opened above the first is closed. */
	public void end() {
		if (pools.isEmpty()) {
			return;
		}
		ActionQueue current = pools.get(pools.size() - 1);
		current.runAll();
		if (pools.size() > 1) {
			pools.remove(pools.size() - 1);
			current.release();
		}
	}

	public void addObject(RefCounted object) {
		if (pools.isEmpty()) {
			begin();
		}
		pools.get(pools.size() - 1).addAction(object);
	}

	public void removeObject(RefCounted object) {
		if (!pools.isEmpty()) {
			pools.get(pools.size() - 1).removeAction(object);
		}
	}
}
