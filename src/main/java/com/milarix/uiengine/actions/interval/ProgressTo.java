/*
 * Animates a ProgressTimer's percentage from its value at start to a fixed target percent. The
 * target node must be a ProgressTimer, because startWithTarget and update both cast it. reverse
 * throws an EngineException.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.ProgressTimer;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 将进度条的进度逐渐改变到目标进度 逐渐的改变进度条（ProgressTimer）的进度（从原始值到指定值）
 */
public class ProgressTo extends IntervalAction {

	/**
	 * @param duration
	 *            经过的时间
	 * @param percent
	 *            改变需达到的百分比
	 */
	public static ProgressTo progressTo(float duration, float percent) {
		ProgressTo action = obtain(ProgressTo.class);
		action.initWithTarget(duration, percent);
		return action;
	}

	protected float to;
	protected float from;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		from = ((ProgressTimer) target).getPercentage();
		// A bar already at 100 restarts from 0. For example, progressTo(d, 100) on a full bar
		// animates from 0 to 100 again instead of standing still.
		if (from == 100) {
			from = 0;
		}
	}

	@Override
	public void update(float t) {
		((ProgressTimer) startTarget).setPercentage(from + (to - from) * t);
		super.update(t);
	}

	protected boolean initWithTarget(float duration, float percent) {
		if (super.initWithDuration(duration)) {
			to = percent;

			return true;
		}

		return false;
	}

	@Override
	public Action copy() {
		return progressTo(duration, to);
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in ProgressTo");
	}

}
