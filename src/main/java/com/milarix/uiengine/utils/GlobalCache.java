package com.milarix.uiengine.utils;

/**
 * Engine-wide cache, emptied when the stage is disposed. The engine keeps nothing in it yet.
 */
public final class GlobalCache {

	public static void destroy() {
	}
}
