package com.milarix.uiengine.utils;

/**
 * Receives the value posted under the key it was bound to in ObjectRecycler.
 */
public interface DataReceiver {
	public void onReceive(Object value);
}
