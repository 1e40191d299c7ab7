/*
 * Moves a node to an absolute position by reusing MoveBy's interpolation. initWithDelta is
 * overridden to store the target instead of a delta, and startWithTarget turns that target into
 * deltaX/deltaY once MoveBy has sampled the start. reverse throws.
 */
package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 逐渐移动节点指定绝对位置的action 逐渐按照绝对距离移动节点到指定位置
 */
public class MoveTo extends MoveBy {

	/**
	 * @param duration
	 *            移动持续的时间
	 * @param x
	 *            目标点绝对x轴场景位置
	 * @param y
	 *            目标点绝对y轴场景位置
	 * @return 返回一个作用为逐渐按照绝对距离移动节点的action
	 */
	public static MoveTo moveTo(float duration, float x, float y) {
		MoveTo moveTo = obtain(MoveTo.class);
		moveTo.initWithDelta(duration, x, y);
		return moveTo;
	}

	protected float targetX;
	protected float targetY;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		// super.startWithTarget must run first so that startX/startY hold the node's position.
		// Example: target (300, 0) from start (100, 50) gives delta (200, -50).
		deltaX = targetX - startX;
		deltaY = targetY - startY;
	}

	@Override
	protected boolean initWithDelta(float duration, float x, float y) {
		// Calls initWithDuration directly and skips MoveBy.initWithDelta, so deltaX/deltaY stay
		// unset until startWithTarget fills them.
		if (super.initWithDuration(duration)) {
			targetX = x;
			targetY = y;
			// 未设置朝向点
			facingX = 2.1474836E9f;
			facingY = 2.1474836E9f;
			tempPoint = new Vector2();
			return true;
		}

		return false;
	}

	@Override
	public Action copy() {
		MoveTo action = moveTo(duration, targetX, targetY);
		action.setRotationOffset(rotationOffset);
		action.setFacingPoint(facingX, facingY);
		return action;
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in MoveTo");
	}

}
