package com.milarix.uiengine.utils;

import java.util.ArrayList;

/**
 * Engine-wide message board: observers bind a receiver to a key, and values or events posted under
 * that key reach every receiver bound to it.
 */
public final class ObjectRecycler {

	private static ObjectRecycler instance;

	private final ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();

	public static ObjectRecycler getInstance() {
		if (instance == null) {
			instance = new ObjectRecycler();
		}
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	/**
	 * Binds receiver to key for target; an event posted without a value hands defaultValue on.
	 */
	public void addObserver(Object target, DataReceiver receiver, String key, Object defaultValue) {
		bindings.add(new DataBinding(target, receiver, key, defaultValue));
	}

	/** Drops every binding made for target. */
	public void remove(Object target) {
		for (int i = bindings.size() - 1; i >= 0; i--) {
			if (bindings.get(i).getTarget() == target) {
				bindings.remove(i);
			}
		}
	}

	/** Hands value to the receivers bound to key. */
	public void put(String key, Object value) {
		// A copy is walked, so a receiver may add or remove bindings.
		for (DataBinding binding : new ArrayList<DataBinding>(bindings)) {
			if (binding.getKey().equals(key)) {
				binding.dispatch(value);
			}
		}
	}

	/** Tells the receivers bound to key that the event happened; each gets its default value. */
	public void notifyEvent(String key) {
		put(key, null);
	}
}
