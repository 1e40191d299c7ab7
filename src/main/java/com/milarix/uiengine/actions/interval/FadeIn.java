/*
 * Fades a node in by writing the progress t straight to its opacity, so opacity runs from 0 to 1
 * whatever value it had when started. copy builds a fresh pooled instance, and reverse gives a
 * FadeOut of equal duration.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * @brief 逐渐改变透明度至不透明的action 逐渐改变节点的透明度值（从 0 到 1）
 */
public class FadeIn extends IntervalAction {

	/**
	 * @param duration
	 *            淡入持续的时间
	 * @return 返回一个作用为使得节点淡入的action
	 */
	public static FadeIn fadeIn(float duration) {
		FadeIn action = obtain(FadeIn.class);
		action.initWithDuration(duration);
		return action;
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setOpacity(t);
		}
		super.update(t);
	}

	@Override
	public Action copy() {
		return fadeIn(duration);
	}

	@Override
	public Action reverse() {
		return FadeOut.fadeOut(duration);
	}
}
