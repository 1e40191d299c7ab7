package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.utils.Array;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.TweenAction;
import com.milarix.uiengine.actions.instant.CallFunc;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 序列动作，串行执行一系列Action 按照顺序执行的一些列事件(instant and/or interval actions)
 */
public class Sequence extends IntervalAction {

	private Array<Action> actions = null;
	private float stageElapsed = 0f;
	private int currentIndex = 0;
	private int intervalIndex = 0;
	private int intervalCount = 0;
	private float unitDuration;
	private boolean started;

	/**
	 * A null array throws. An empty array leaves actions null and duration unset.
	 */
	public static Sequence sequence(Array<? extends Action> arrayOfActions) {
		if (arrayOfActions == null) {
			throw new EngineException("arrayOfActions must be non-nil.");
		}

		Sequence actionSequence = obtain(Sequence.class);
		if (arrayOfActions.size > 0) {
			actionSequence.setActions(arrayOfActions);
		}
		return actionSequence;
	}

	private void setActions(Array<? extends Action> arrayOfActions) {
		actions = new Array<Action>(arrayOfActions.size);
		duration = 0;

		int index = 0;

		// Each child is retained here and released in dispose(). Only TweenAction children add to
		// duration and intervalCount, and intervalIndex ends at the last of them.
		for (Action action : arrayOfActions) {
			action.retain();
			actions.add(action);
			// 找尾
			if (action instanceof TweenAction) {
				duration += action.getDuration();
				intervalIndex = index;
				intervalCount++;
			}
			index++;
		}

		started = true;
		// Each tween gets an equal share of normalized time, so 4 tweens give 0.25. With no tweens
		// this float division yields infinity.
		unitDuration = 1.0f / intervalCount;
	}

	private int indexOfInterval(int slot) {
		int count = 0;
		for (int i = 0; i < actions.size; i++) {
			if (actions.get(i) instanceof TweenAction) {
				if (count == slot) {
					return i;
				}
				count++;
			}
		}
		return intervalIndex;
	}

	private int intervalOfIndex(int index) {
		int count = 0;
		for (int i = 0; i < index; i++) {
			if (actions.get(i) instanceof TweenAction) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Finishes the current tween at t=1 and stops it, or runs the current instant action. If a CallFunc follows, it runs at once. The
	 * next action is then started on the target. Returns null once past the end.
	 */
	private Action advance() {
		if (currentIndex >= actions.size) {
			return null;
		}

		Action action = actions.get(currentIndex);

		if (action instanceof TweenAction) {
			action.update(1);
			action.stop();
			currentIndex += 1;
			// 检查紧跟在一个动作后面的是否 instanceof
			// CallFunc，如果是，执行并跳过
			if (currentIndex >= actions.size) {
				return action;
			}
			action = actions.get(currentIndex);
			if (action instanceof CallFunc) {
				action.startWithTarget(startTarget);
				action.update(0);
				action.stop();
				currentIndex++;
				if (currentIndex >= actions.size) {
					return action;
				}
				action = actions.get(currentIndex);
			}

			action.startWithTarget(startTarget);
		} else {
			action.update(0);
			action.stop();
			currentIndex++;
			if (currentIndex >= actions.size) {
				return action;
			}
			action = actions.get(currentIndex);
			action.startWithTarget(startTarget);
		}
		return action;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		started = true;
	}

	@Override
	public void update(float time) {
		if (!started) {
			// This counts stage frame time, not the time argument. The checks below compare it
			// with duration.
			stageElapsed += UIStage.getInstance().getDeltaTime();
		} else {
			started = false;
			stageElapsed = 0.0f;
			currentIndex = 0;
		}

		// Gives the slot for the tween that owns this time: 0.6 with unitDuration 0.25 gives 2.
		// The checks below map slot n to the child index of the nth tween.
		int thisInterval = (int) Math.floor(time / unitDuration);
		Action action = actions.get(currentIndex);

		// 第一次更新时启动当前动作
		if (stageElapsed == 0) {
			actions.get(currentIndex).startWithTarget(startTarget);
		}
		// 仍在当前区间内
		else if (currentIndex == indexOfInterval(thisInterval)
				|| currentIndex == intervalIndex) {
			if (currentIndex == intervalIndex && stageElapsed > duration) {
				advance();
				// -1 marks the sequence finished, so stop() touches no child.
				currentIndex = -1;
			} else {
				// Local time within the slot: time 0.6, index 4 and unitDuration 0.25 give (0.6 -
				// 0.5) / 0.25 = 0.4.
				float newTime = (time - intervalOfIndex(currentIndex) * unitDuration)
						/ unitDuration;

				// ...To cover the time between the case 'newTime == 1' and
				// 'newTime == 0'.
				if ((newTime == 1.0f)) {
					newTime = 0.99999f;
				}

				action.update(newTime);
			}
		}

		else {
			// 已进入新区间，推进到对应的动作
			while (currentIndex < indexOfInterval(thisInterval)) {
				advance();
			}
			// A long frame can skip the last slot: the sequence then ends here as it does above.
			if (currentIndex == intervalIndex && stageElapsed > duration) {
				advance();
				currentIndex = -1;
			}
		}
	}

	@Override
	public void dispose() {
		if (actions != null) {
			for (Action action : actions) {
				action.release();
			}

			actions.clear();
			actions = null;
		}

		currentIndex = intervalIndex = intervalCount = 0;
		super.dispose();
	}

	@Override
	protected void recycle() {
		super.recycle();
	}

	@Override
	public void stop() {
		// After the sequence finishes, currentIndex is -1, so no child is stopped twice.
		if (currentIndex != -1) {
			actions.get(currentIndex).stop();
		}
		super.stop();
	}

}
