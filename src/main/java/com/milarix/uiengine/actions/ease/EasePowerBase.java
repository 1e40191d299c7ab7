/*
 * Holds the exponent rate used by the power-curve eases. initWithRate sets it only after the inner
 * action has been wrapped successfully.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;

/**
 * EasePowerBase
 */
public class EasePowerBase extends ProxyAction {
	protected float rate;

	protected boolean initWithRate(IntervalAction action, float rate) {
		if (super.init(action)) {
			this.rate = rate;
			return true;
		}
		return false;
	}
}
