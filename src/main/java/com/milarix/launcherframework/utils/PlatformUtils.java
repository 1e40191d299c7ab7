package com.milarix.launcherframework.utils;

/**
 * What differs between the devices the launcher runs on.
 */
public class PlatformUtils {

	/**
	 * The devices whose screen is laid out over the true screen height draw under no tinted
	 * status bar.
	 */
	public static boolean shouldSkipStatusBarTint() {
		return ScreenUtils.isSpecialScreen();
	}
}
