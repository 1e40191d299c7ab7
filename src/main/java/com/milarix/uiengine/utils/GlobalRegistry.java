package com.milarix.uiengine.utils;

/**
 * Engine-wide registry, emptied when the stage is disposed. The engine registers nothing in it yet.
 */
public final class GlobalRegistry {

	public static void destroy() {
	}
}
