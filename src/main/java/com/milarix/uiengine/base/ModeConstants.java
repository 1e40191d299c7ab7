/*
 * Returns fixed mode numbers; getModeThree delegates to getModeOne, so both return 1.
 */
package com.milarix.uiengine.base;

public final class ModeConstants {
	public static int getModeOne() {
		return 1;
	}
	
	public static int getModeTwo() {
		return 2;
	}
	
	public static int getModeThree() {
		return getModeOne();
	}
}
