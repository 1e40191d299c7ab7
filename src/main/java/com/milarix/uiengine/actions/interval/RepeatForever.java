/*
 * Loops an inner interval action without end. step forwards time to the inner action, and when
 * that action finishes, step restarts it on the same target. isDone always returns false, so the
 * loop ends only through an outside stop. The inner action is retained at creation and released in
 * dispose.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 能够重复执行Action到无穷大的Action
 */
public class RepeatForever extends IntervalAction {

	/**
	 * @param action
	 *            被循环执行的action
	 * @return 返回一个能够重复执行Action到无穷大的action
	 */
	public static RepeatForever repeat(IntervalAction action) {
		RepeatForever repeatForever = obtain(RepeatForever.class);
		repeatForever.initWithAction(action);
		return repeatForever;
	}

	protected IntervalAction innerAction;

	@Override
	public void step(float dt) {
		innerAction.step(dt);
		if (innerAction.isDone()) {
			// Overshoot past the inner duration. Example: elapsed 1.2 on a 1.0 action leaves 0.2,
			// which is stepped into the next round so the loop keeps its timing.
			float diff = innerAction.getElapsed() - innerAction.getDuration();
			innerAction.startWithTarget(startTarget);
			// 重新开始，并补上上一轮多出的时间
			innerAction.step(0.0f);
			innerAction.step(diff);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		innerAction.startWithTarget(target);
	}

	protected boolean initWithAction(IntervalAction action) {
		if (action == null) {
			throw new EngineException("Action must be non-nil.");
		}

		innerAction = action;

		innerAction.retain();

		return true;
	}

	@Override
	public void dispose() {
		innerAction.release();
		super.dispose();
	}

	@Override
	public Action copy() {
		// Copies the inner action as well, so the new loop holds its own instance.
		return repeat((IntervalAction) innerAction.copy());
	}

	@Override
	protected void recycle() {
		innerAction = null;
		super.recycle();
	}

	@Override
	public Action reverse() {
		return repeat((IntervalAction) innerAction.reverse());
	}
}
