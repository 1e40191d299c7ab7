/*
 * Elastic-in easing, with rate used as the oscillation period. Progress wobbles around 0 with
 * growing amplitude before it reaches 1.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EaseElasticIn
 * 缓冲运动弹簧收回效果
 */
public class EaseElasticIn extends EaseRateBase {
	// static
	public static EaseElasticIn create(IntervalAction action, float period_) {
		EaseElasticIn result = obtain(EaseElasticIn.class);
		result.initWithRate(action, period_);
		return result;
	}

	public void update(float time) {
		float newTime = time;
		// The ends skip the formula so they stay exact. At time 0 the formula would give about
		// -0.0005 with period 0.3.
		if (time == 0 || time == 1) {

		}
		else {
			float s = rate / 4;
			time = time - 1;
			// With period 0.3, time 0.5 gives s = 0.075 and t = -0.5. sin(-0.575 * 2π / 0.3) =
			// 0.5, and this times -2^-5 gives about -0.0156.
			newTime = (float) (Math.sin((time - s) * Math.PI * 2 / rate) * -Math.pow(2, 10 * time));
		}

		inner.update(newTime);
		notifyUpdate(newTime);
	}

	public Action copy() {
		return create((IntervalAction)inner.copy(), rate);
	}

	public Action reverse() {
		return EaseElasticOut.create((IntervalAction) inner.reverse(), rate);
	}
}
