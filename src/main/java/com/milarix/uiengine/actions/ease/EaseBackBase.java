/*
 * Shared state for the back eases: rate holds the overshoot amount set by initWithRate. The static
 * sOvershoot is the default value that EaseBackOut.create uses.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;

/**
 * EaseBackBase
 * 回退缓冲动画基类
 */
public class EaseBackBase extends ProxyAction {

	protected float rate;
	protected static float sOvershoot = 1.70158f;

	protected boolean initWithRate(IntervalAction action, float rate) {
		if (init(action)) {
			this.rate = rate;
			return true;
		}
		return false;
	}
}
