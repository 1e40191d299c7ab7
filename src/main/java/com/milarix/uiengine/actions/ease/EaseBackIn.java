/*
 * Back-in easing, in which progress first dips below 0 and then accelerates to 1.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EaseBackIn
 */
public class EaseBackIn extends EaseBackBase {
	// static
	public static EaseBackIn create(IntervalAction action, float overshoot) {
		EaseBackIn result = obtain(EaseBackIn.class);
		result.initWithRate(action, overshoot);
		return result;
	}

	@Override
	public void update(float time) {
		// With rate 1.70158, time 0.5 gives 0.25 * (2.70158 * 0.5 - 1.70158), which is about
		// -0.088. Time 0 gives 0 and time 1 gives 1.
		float newTime = time * time * ((rate + 1) * time - rate);
		inner.update(newTime);
		notifyUpdate(newTime);
	}

	@Override
	public Action copy() {
		return create((IntervalAction) inner.copy(), rate);
	}

	@Override
	public Action reverse() {
		// Reverses into the matching back-out ease with the same overshoot.
		return EaseBackOut.create((IntervalAction) inner.reverse(), rate);
	}
}
