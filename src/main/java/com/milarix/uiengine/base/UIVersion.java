package com.milarix.uiengine.base;

/**
 * Version of the engine.
 */
public final class UIVersion {

	public static int getMajorVersion() {
		return 1;
	}

	public static int getMinorVersion() {
		return 0;
	}

	public static int getRevisionVersion() {
		return 0;
	}
}
