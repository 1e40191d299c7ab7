/*
 * Plays another action backwards by feeding it 1 - t on each update, with a duration taken from
 * the wrapped action. The wrapped action is started, stopped and released together with this one.
 * Reversing a Reverse returns a copy of the original action.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 创建原有Action的变反的Action 以相反的顺序执行action内的动作
 */
public class Reverse extends IntervalAction {

	/**
	 * @param action
	 *            需要反转的action
	 * @return 返回原有Action的变反的Action
	 */
	public static Reverse reverse(Action action) {
		Reverse reverseAction = obtain(Reverse.class);
		reverseAction.initWithAction(action);
		return reverseAction;
	}

	protected Action innerAction;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		innerAction.startWithTarget(target);
	}

	@Override
	public void update(float t) {
		if (innerAction != null) {
			// Example: t = 0.25 drives the inner action at 0.75, so playback begins at the inner
			// action's end state.
			innerAction.update(1 - t);
		}
		super.update(t);
	}

	protected boolean initWithAction(Action action) {
		if (action == null) {
			throw new EngineException("Action must be non-nil.");
		}

		// Re-initializing with the action already held would release it below before retaining it
		// again, so that case is refused.
		if (action == innerAction) {
			throw new EngineException("Internal var must be reset first.");
		}

		if (super.initWithDuration(action.getDuration())) {
			// A pooled instance may still hold an earlier inner action; it is released before
			// being replaced.
			if (innerAction != null) {
				innerAction.release();
			}

			innerAction = action;
			action.retain();
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		innerAction.release();
		super.dispose();
	}

	@Override
	public Action copy() {
		return reverse(innerAction.copy());
	}

	@Override
	protected void recycle() {
		innerAction = null;
		super.recycle();
	}

	@Override
	public void stop() {
		innerAction.stop();
		super.stop();
	}

	@Override
	public Action reverse() {
		return innerAction.copy();
	}
}
