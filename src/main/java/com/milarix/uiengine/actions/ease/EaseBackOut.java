/*
 * Back-out easing, in which progress rises past 1 and then settles back to 1. A default overshoot
 * is used when none is given.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EaseBackOut
 */
public class EaseBackOut extends EaseBackBase {
	// static
	public static EaseBackOut create(IntervalAction action) {
		return create(action, sOvershoot);
	}

	public static EaseBackOut create(IntervalAction action, float overshoot) {
		EaseBackOut result = obtain(EaseBackOut.class);
		result.initWithRate(action, overshoot);
		return result;
	}

	@Override
	public void update(float time) {
		// Shifting time into the range -1 to 0 lets the same cubic end at 1. Time 0.5 with rate
		// 1.70158 gives 0.25 * (-1.35079 + 1.70158) + 1, which is about 1.088. Time 0 gives 0 and
		// time 1 gives 1.
		time = time - 1;
		float newTime = time * time * ((rate + 1) * time + rate) + 1;
		inner.update(newTime);
		notifyUpdate(newTime);
	}

	@Override
	public Action copy() {
		return create((IntervalAction) inner.copy(), rate);
	}

	@Override
	public Action reverse() {
		return EaseBackIn.create((IntervalAction) inner.reverse(), rate);
	}
}
