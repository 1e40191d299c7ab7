/*
 * Moves a node by a relative offset over the action's duration, interpolating from the position
 * sampled in startWithTarget. When sEnabled is set, update also picks up movement made by other
 * code between frames and shifts the base by it; otherwise it writes startX + deltaX * t. A facing
 * point stays at a sentinel value until setFacingPoint is called, and once set it turns the node
 * toward that world point each frame. copy and reverse carry the rotation offset and facing point
 * over.
 */
package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;

/**
 * @brief 逐渐移动节点指定距离的action 逐渐按照相对距离移动节点到指定位置
 */
public class MoveBy extends IntervalAction {

	/**
	 * @param duration
	 *            移动持续的时间
	 * @param x
	 *            目标点相对原始位置的x轴相对距离
	 * @param y
	 *            目标点相对原始位置的y轴相对距离
	 * @return 返回一个作用为逐渐按照相对距离移动节点的action
	 */
	public static MoveBy moveBy(float duration, float x, float y) {
		MoveBy action = obtain(MoveBy.class);
		action.initWithDelta(duration, x, y);
		return action;
	}

	protected float startX;
	protected float startY;

	protected float deltaX;
	protected float deltaY;
	protected float lastX;
	protected float lastY;
	protected float rotationOffset;
	protected float facingX;
	protected float facingY;
	protected Vector2 tempPoint;

	public void setFacingPoint(float x, float y) {
		facingX = x;
		facingY = y;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		lastX = startX = target.getX();
		lastY = startY = target.getY();
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			if (sEnabled) {
				// Drift since this action's last write is added to the base. Example: start 0,
				// delta 100, last write 50 at t = 0.5, node since moved to 60; at t = 0.6 startX
				// becomes 10 and newX 10 + 60 = 70.
				float currentX = startTarget.getX() - lastX;
				float currentY = startTarget.getY() - lastY;
				startX += currentX;
				startY += currentY;

				float newX = startX + deltaX * t;
				float newY = startY + deltaY * t;
				startTarget.setPosition(newX, newY);

				lastX = newX;
				lastY = newY;
			} else {
				float x = deltaX * t;
				float y = deltaY * t;
				startTarget.setPosition(startX + x, startY + y);
			}

			// 设置了朝向点时，让节点朝向该点
			if (facingX != 2.1474836E9f
					&& facingY != 2.1474836E9f) {
				// The node's origin converted to world space puts its pivot in the same space as
				// the facing point; tempPoint is a scratch vector allocated in initWithDelta.
				tempPoint.set(startTarget.getOriginX(), startTarget.getOriginY());
				startTarget.convertToWorldSpace(tempPoint);

				tempPoint.x = facingX - tempPoint.x;
				tempPoint.y = facingY - tempPoint.y;

				// Vector2.angle() gives degrees counter-clockwise from the +x axis; it is negated
				// before the offset is added.
				float rotation = tempPoint.angle();
				startTarget.setRotation(-rotation + rotationOffset);
			}
		}
		super.update(t);
	}

	protected boolean initWithDelta(float duration, float deltaX, float deltaY) {
		if (super.initWithDuration(duration)) {
			this.deltaX = deltaX;
			this.deltaY = deltaY;
			// 未设置朝向点
			facingX = 2.1474836E9f;
			facingY = 2.1474836E9f;
			// recycle drops this vector, so each init allocates a new one for the pooled instance.
			tempPoint = new Vector2();
			return true;
		}

		return false;
	}

	@Override
	public Action copy() {
		MoveBy action = moveBy(duration, deltaX, deltaY);
		action.setRotationOffset(rotationOffset);
		action.setFacingPoint(facingX, facingY);
		return action;
	}

	@Override
	protected void recycle() {
		tempPoint = null;
		super.recycle();
	}

	@Override
	public Action reverse() {
		MoveBy action = moveBy(duration, -deltaX, -deltaY);
		action.setRotationOffset(rotationOffset);
		action.setFacingPoint(facingX, facingY);
		return action;
	}

	public void setRotationOffset(float rotationOffset) {
		this.rotationOffset = rotationOffset;
	}
}
