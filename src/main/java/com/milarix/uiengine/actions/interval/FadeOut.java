/*
 * Mirrors FadeIn: each update sets opacity to 1 - t, so t = 0.25 gives 0.75 and the node ends
 * fully transparent whatever its starting opacity. reverse returns a FadeIn of the same duration.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * @brief 逐渐改变透明度至透明的action 逐渐的改变节点的透明度（从 1 到 0）
 */
public class FadeOut extends IntervalAction {

	public static FadeOut fadeOut(float duration) {
		FadeOut action = obtain(FadeOut.class);
		action.initWithDuration(duration);
		return action;
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setOpacity(1 - t);
		}
		super.update(t);
	}

	@Override
	public Action copy() {
		return fadeOut(duration);
	}

	@Override
	public Action reverse() {
		return FadeIn.fadeIn(duration);
	}
}
