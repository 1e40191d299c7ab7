/*
 * Scales a node by a factor relative to its scale at start, reusing ScaleTo's fields: endScaleX/Y
 * hold the factors, and startWithTarget replaces ScaleTo's delta with start * factor - start.
 * Example: start 2 with factor 1.5 gives delta 1, ending at 3. reverse uses the reciprocal
 * factors.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.Node;

/**
 * @brief 按照给定的时间逐渐缩放原节点比例 按照给定时间逐渐缩放原节点（根据相对原节点）
 */
public class ScaleBy extends ScaleTo {

	public static ScaleBy scaleBy(float duration, float s) {
		ScaleBy action = obtain(ScaleBy.class);
		action.initWithScale(duration, s);
		return action;
	}

	public static ScaleBy scaleBy(float duration, float sx, float sy) {
		ScaleBy action = obtain(ScaleBy.class);
		action.initWithScale(duration, sx, sy);
		return action;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		deltaScaleX = startScaleX * endScaleX - startScaleX;
		deltaScaleY = startScaleY * endScaleY - startScaleY;
	}

	@Override
	public Action copy() {
		return scaleBy(duration, endScaleX, endScaleY);
	}

	@Override
	public Action reverse() {
		return scaleBy(duration, 1 / endScaleX, 1 / endScaleY);
	}

}
