package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;

/**
 * EaseRateBase
 * 缓冲运动所有动画基类
 */
public class EaseRateBase extends ProxyAction {
	protected float rate;

	protected boolean initWithRate(IntervalAction action, float rate) {
		if (super.init(action)) {
			this.rate = rate;
			return true;
		}
		return false;
	}

	/**
	 * Takes effect on the next update. copy() and reverse() use the current value.
	 */
	public final void setRate(float rate) {
		this.rate = rate;
	}
}
