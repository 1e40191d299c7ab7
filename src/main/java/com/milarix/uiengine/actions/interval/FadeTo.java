/*
 * Interpolates a node's opacity from the value it has when started to a fixed target.
 * initWithTarget stores the target when the pooled action is obtained, and startWithTarget samples
 * the start value. reverse throws an EngineException.
 */
package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * @brief 按照给定的时间将节点的透明度逐渐改变到指定值得action 逐渐的改变节点的透明度（从原始值到指定值）
 */
public class FadeTo extends IntervalAction {

	/**
	 * @param duration
	 *            透明度渐变持续的时间
	 * @param o
	 *            目标透明度
	 * @return 返回一个作用为使得节点的透明度从原始值到指定值得action
	 */
	public static FadeTo fadeTo(float duration, float o) {
		FadeTo action = obtain(FadeTo.class);
		action.initWithTarget(duration, o);
		return action;
	}

	protected float fromOpacity;
	protected float toOpacity;

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		// Sampled here rather than at creation, so a copied or reused action starts from the
		// opacity its own node has at run time.
		fromOpacity = target.getOpacity();
	}

	@Override
	public void update(float t) {
		if (startTarget != null) {
			// 根据时间t算出当前透明度
			float deltaOpacity = fromOpacity + (toOpacity - fromOpacity) * t;
			// Example: from 0.2 toward 1 at t = 0.5 gives 0.2 + 0.8 * 0.5 = 0.6.
			startTarget.setOpacity(deltaOpacity);
		}
		super.update(t);
	}

	@Override
	public Action copy() {
		return fadeTo(duration, toOpacity);
	}

	protected boolean initWithTarget(float d, float o) {
		if (super.initWithDuration(d)) {
			toOpacity = o;
			return true;
		}
		return false;
	}

	@Override
	public Action reverse() {
		throw new EngineException("reverse() not supported in FadeTo");
	}

}
