package com.milarix.launcher.locker;

/**
 * What the locker's host does when the locker is unlocked.
 */
public interface LockerCallbacks {

	void closeLocker();
}
