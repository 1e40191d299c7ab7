/*
 * Turns a node about its Y axis through setToRotationYVisual3D, from a start angle given at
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
 * @brief 按照给定的时间逐渐旋转Y轴到指定角度的action 按照给定的时间逐渐旋转目标节点Y轴到指定角度的action
 */
public class RotateYTo extends IntervalAction {

	/**
	 * @param duration
	 *            节点绕Y轴从startRotationY转动到endRotationY的动画持续时间
	 * @param startRotationY
	 *            节点0时刻对应绕Y轴的角度
	 * @param endRotationY
	 *            节点duration时刻对应绕Y轴的角度
	 * @return 返回一个作用为绕Y轴从startRotationY转动到endRotationY的action
	 */
	public static RotateYTo rotateYTo(float duration, float startRotationY,
			float endRotationY) {
		RotateYTo action = obtain(RotateYTo.class);
		action.initWithTarget(duration, startRotationY, endRotationY);
		return action;
	}

	protected float startRotationY;
	protected float endRotationY;
	protected float deltaRotationY;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		// The fold writes back into startRotationY, so a later copy passes on the folded value;
		// for example, a start of -400 is -40 after the first run.
		if (startRotationY > 0) {
			startRotationY = startRotationY % 360;
		} else {
			startRotationY = startRotationY % -360;
		}
		deltaRotationY = endRotationY - startRotationY;
		// Example: start -10 and end 200 give 210, which is wrapped to -150, so the node turns
		// from -10 to -160.
		if (deltaRotationY > 180) {
			deltaRotationY -= 360;
		}
		if (deltaRotationY < -180) {
			deltaRotationY += 360;
		}
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setToRotationYVisual3D(startRotationY + deltaRotationY
					* t);
		}
		super.update(t);
	}

	protected boolean initWithTarget(float duration, float startRotationY,
			float endRotationY) {
		if (super.initWithDuration(duration)) {
			// Both angles are stored as given, and the node's current Y rotation is never read.
			this.startRotationY = startRotationY;
			this.endRotationY = endRotationY;
			return true;
		}
		return false;
	}

	@Override
	public Action copy() {
		return rotateYTo(duration, startRotationY, endRotationY);
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in RotateYTo");
	}

}
