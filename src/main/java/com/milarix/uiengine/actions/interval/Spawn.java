/*
 * Runs two actions in parallel on the same target, passing the same t to both in update. The
 * longer child sets the duration, and the shorter one is paired with a Delay of the difference
 * through Sequence2.ofPair. The varargs factory folds any number of actions into nested pairs.
 * start, stop, copy, reverse and dispose each pass to both children.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 同时（并行）执行两个Action
 */
public class Spawn extends IntervalAction {

	protected Action firstAction;
	protected Action secondAction;

	public static Spawn spawn(Action action1, Action action2) {
		Spawn action = obtain(Spawn.class);
		action.initWithActions(action1, action2);
		return action;
	}

	/**
	 * Groups variable numbers of Actions together. 多个动作同时执行
	 */
	public static Spawn spawn(Action... actions) {
		// Folds from the left, so spawn(a, b, c) becomes spawn(spawn(a, b), c). A single action is
		// paired with a NoOpAction, while an empty array leaves tmp null and the factory returns
		// null.
		int count = actions.length;
		int index = 1;
		boolean lastIsNop = true;
		Action tmp = null;
		if (count > 0) {
			tmp = actions[0];
		}

		while (tmp != null) {
			Action action2 = null;
			if (index < count) {
				action2 = actions[index++];
			}

			if (action2 != null) {
				tmp = spawn(tmp, action2);
				lastIsNop = false;
			} else {
				// 只有一个动作时，补一个空动作组成Spawn
				if (lastIsNop) {
					tmp = spawn(tmp, obtain(NoOpAction.class));
				}
				break;
			}
		}
		return (Spawn) tmp;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		firstAction.startWithTarget(target);
		secondAction.startWithTarget(target);
	}

	@Override
	public void update(float t) {
		if (firstAction != null) {
			firstAction.update(t);
		}
		if (secondAction != null) {
			secondAction.update(t);
		}
		super.update(t);
	}

	protected boolean initWithActions(Action action1, Action action2) {
		if (action1 == null || action2 == null) {
			throw new EngineException("Actions must be non-nil.");
		}

		float d1 = action1.getDuration();
		float d2 = action2.getDuration();

		if (super.initWithDuration(Math.max(d1, d2))) {

			firstAction = action1;
			secondAction = action2;

			// Example: d1 = 2 and d2 = 0.5 give a 2-second Spawn whose second child is action2
			// paired with a 1.5-second Delay. Equal durations get no padding.
			if (d1 > d2) {
				secondAction = Sequence2.ofPair(action2, Delay.create(d1 - d2));
			} else if (d1 < d2) {
				firstAction = Sequence2.ofPair(action1, Delay.create(d2 - d1));
			}

			// Whichever child ends up stored, wrapped or not, is retained here and released in
			// dispose.
			firstAction.retain();
			secondAction.retain();

			return true;
		}

		return false;
	}

	@Override
	public void dispose() {
		firstAction.release();
		secondAction.release();
		super.dispose();
	}

	@Override
	public Action copy() {
		return spawn(firstAction.copy(), secondAction.copy());
	}

	@Override
	protected void recycle() {
		firstAction = null;
		secondAction = null;
		super.recycle();
	}

	@Override
	public void stop() {
		firstAction.stop();
		secondAction.stop();
		super.stop();
	}

	@Override
	public Action reverse() {
		return spawn(firstAction.reverse(), secondAction.reverse());
	}

}
