/*
 * Static access point for the locker request queue, returning customQueue when it is set and
 * otherwise a shared default.
 */
package com.melrelix.livesdk.modules.locker.network;

public class LockerRequestQueueHolder {
	private static LockerRequestQueue defaultQueue = new LockerRequestQueue();
	private static LockerRequestQueue customQueue;

	public static LockerRequestQueue getInstance() {
		if (customQueue != null) {
			return customQueue;
		}
		return defaultQueue;
	}

}
