/*
 * Interpolates a node's X and Y scale from the values read at start to fixed end values; the
 * one-argument factory sets both axes alike. A subclass can keep update and only recompute
 * deltaScaleX/Y after calling this startWithTarget, as ScaleBy does. reverse throws.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 按照给定的时间逐渐缩放到指定比例的action 按照给定时间逐渐缩放原节点（根据绝对长度）
 */
public class ScaleTo extends IntervalAction {

	public static ScaleTo scaleTo(float duration, float s) {
		ScaleTo action = obtain(ScaleTo.class);
		action.initWithScale(duration, s);
		return action;
	}

	public static ScaleTo scaleTo(float duration, float sx, float sy) {
		ScaleTo action = obtain(ScaleTo.class);
		action.initWithScale(duration, sx, sy);
		return action;
	}

	protected float startScaleX;
	protected float startScaleY;
	protected float endScaleX;
	protected float endScaleY;
	protected float deltaScaleX;
	protected float deltaScaleY;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		startScaleX = target.getScaleX();
		startScaleY = target.getScaleY();
		// Example: start 0.5 and end 2 give delta 1.5, so t = 0.5 yields 0.5 + 0.75 = 1.25.
		deltaScaleX = endScaleX - startScaleX;
		deltaScaleY = endScaleY - startScaleY;
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			startTarget.setScale(startScaleX + deltaScaleX * t, startScaleY
					+ deltaScaleY * t);
		}
		super.update(t);
	}

	/**
	 * Both overloads return false without setting the end scale when initWithDuration refuses the
	 * duration.
	 */
	protected boolean initWithScale(float duration, float s) {
		if (super.initWithDuration(duration)) {
			endScaleX = s;
			endScaleY = s;
			return true;
		}
		return false;
	}

	protected boolean initWithScale(float duration, float sx, float sy) {
		if (super.initWithDuration(duration)) {
			endScaleX = sx;
			endScaleY = sy;
			return true;
		}
		return false;
	}

	@Override
	public Action copy() {
		return scaleTo(duration, endScaleX, endScaleY);
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in ScaleTo");
	}
}
