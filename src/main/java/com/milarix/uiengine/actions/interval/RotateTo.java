/*
 * Rotates a node to an absolute angle the shorter way round. startWithTarget folds the current
 * rotation into (-360, 360), then shifts the difference by one turn when it is beyond 180 in
 * either direction. update interpolates linearly from the folded start.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 按照给定的时间逐渐旋转到目标角度的action 按照给定的时间逐渐旋转目标
 */
public class RotateTo extends IntervalAction {

	/**
	 * @param duration
	 *            节点在duration时间内转动到指定角度
	 * @param angle
	 *            节点需要达到的角度
	 * @return 返回一个作用为逐渐转动到指定角度的action
	 */
	public static RotateTo rotateTo(float duration, float angle) {
		RotateTo action = obtain(RotateTo.class);
		action.initWithTarget(duration, angle);
		return action;
	}

	protected float startRotation;
	protected float endRotation;
	protected float deltaRotation;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		startRotation = target.getRotation();
		// Java's % keeps the sign of the dividend: 370 becomes 10 and -370 becomes -10, while 0
		// takes the else branch and stays 0.
		if (startRotation > 0) {
			startRotation = startRotation % 360;
		} else {
			startRotation = startRotation % -360;
		}
		deltaRotation = endRotation - startRotation;
		// Example: start 10 and end 350 give 340, which is wrapped to -20, so the node turns 20
		// degrees back instead of 340 forward.
		if (deltaRotation > 180) {
			deltaRotation -= 360;
		}
		if (deltaRotation < -180) {
			deltaRotation += 360;
		}
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			// The node ends at start + delta, which can differ from endRotation by a full turn; in
			// the example it ends at -10 rather than 350.
			startTarget.setRotation(startRotation + deltaRotation * t);
		}
		super.update(t);
	}

	protected boolean initWithTarget(float duration, float angle) {
		if (super.initWithDuration(duration)) {
			endRotation = angle;
			return true;
		}
		return false;
	}

	@Override
	public Action copy() {
		return rotateTo(duration, endRotation);
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in RotateTo");
	}

}
