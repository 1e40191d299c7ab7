/*
 * Turns a node about its X axis through setToRotationXVisual3D, from a start angle given at
 * creation rather than read from the node, to an end angle the shorter way. startWithTarget folds
 * the start into (-360, 360) and shifts the difference by one turn when it exceeds 180 in either
 * direction. update interpolates linearly between the two. reverse throws.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 按照给定的时间逐渐旋转X轴到指定角度的action 按照给定的时间逐渐旋转目标节点X轴到指定角度的action
 */
public class RotateXTo extends IntervalAction {

	/**
	 * @param duration
	 *            节点绕X轴从startRotationX转动到endRotationX的动画持续时间
	 * @param startRotationX
	 *            节点0时刻对应绕X轴的角度
	 * @param endRotationX
	 *            节点duration时刻对应绕X轴的角度
	 * @return 返回一个作用为绕X轴从startRotationX转动到endRotationX的action
	 */
	public static RotateXTo rotateXTo(float duration, float startRotationX,
			float endRotationX) {
		RotateXTo action = obtain(RotateXTo.class);
		action.initWithTarget(duration, startRotationX, endRotationX);
		return action;
	}

	protected float startRotationX;
	protected float endRotationX;
	protected float deltaRotationX;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		// The fold writes back into startRotationX, so a later copy passes on the folded value;
		// for example, a start of 400 is 40 after the first run.
		if (startRotationX > 0) {
			startRotationX = startRotationX % 360;
		} else {
			startRotationX = startRotationX % -360;
		}
		deltaRotationX = endRotationX - startRotationX;
		// Example: start 30 and end -170 give -200, which is wrapped to 160, so the node turns
		// from 30 to 190.
		if (deltaRotationX > 180) {
			deltaRotationX -= 360;
		}
		if (deltaRotationX < -180) {
			deltaRotationX += 360;
		}
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setToRotationXVisual3D(startRotationX + deltaRotationX
					* t);
		}
		super.update(t);
	}

	protected boolean initWithTarget(float duration, float startRotationX,
			float endRotationX) {
		if (super.initWithDuration(duration)) {
			// Both angles are stored as given, and the node's current X rotation is never read.
			this.startRotationX = startRotationX;
			this.endRotationX = endRotationX;
			return true;
		}
		return false;
	}

	@Override
	public Action copy() {
		return rotateXTo(duration, startRotationX, endRotationX);
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in RotateXTo");
	}

}
