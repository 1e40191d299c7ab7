/*
 * Switches a shared flag by storing true or false under the key vertical_touch_intercept in the
 * ObjectRecycler singleton.
 */
package com.milarix.launcherframework.touchevent;

import com.milarix.uiengine.utils.ObjectRecycler;

public class VerticalTouchIntercept {

	public static void enableVerticalTouchIntercept() {
		ObjectRecycler.getInstance().put("vertical_touch_intercept", true);
	}

	public static void disableVerticalTouchIntercept() {
		ObjectRecycler.getInstance().put("vertical_touch_intercept", false);
	}
}
