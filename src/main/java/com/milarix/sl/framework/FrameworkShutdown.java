package com.milarix.sl.framework;

/**
 * Called by the locker as it goes: the framework may show it again.
 */
public class FrameworkShutdown {

	public static void release() {
		FrameworkService.lockerShown = false;
	}
}
