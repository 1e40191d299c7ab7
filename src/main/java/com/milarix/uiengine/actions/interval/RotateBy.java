/*
 * Rotates a node by a relative angle: startWithTarget records the current rotation, and update
 * writes start + delta * t. For example, rotateBy(2, 90) from 30 ends at 120. reverse returns the
 * opposite angle with the same duration.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;

/**
 * @brief 逐渐旋转给定角度的action 按照给定的时间逐渐旋转相对角度值
 */
public class RotateBy extends IntervalAction {

	/**
	 * 创建一个逐渐旋转给定角度的action
	 * 
	 * @param duration
	 *            旋转持续的时间
	 * @param r
	 *            目标相对角度
	 * @return 返回一个逐渐旋转给定角度的action
	 */
	public static RotateBy rotateBy(float duration, float r) {
		RotateBy action = obtain(RotateBy.class);
		action.initWithDelta(duration, r);
		return action;
	}

	protected float startRotation;
	protected float deltaRotation;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		// Sampled at start rather than at creation, so a copy run later adds to that node's
		// rotation at that moment.
		startRotation = target.getRotation();
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setRotation(startRotation + deltaRotation * t);
		}
		super.update(t);
	}

	protected boolean initWithDelta(float duration, float deltaAngle) {
		if (super.initWithDuration(duration)) {
			deltaRotation = deltaAngle;
			return true;
		}
		return false;
	}

	@Override
	public Action copy() {
		return rotateBy(duration, deltaRotation);
	}

	@Override
	public Action reverse() {
		return rotateBy(duration, -deltaRotation);
	}
}
