/*
 * Wraps an inner interval action, takes its duration and forwards start, update and stop to it
 * before running its own listeners. The inner action is retained in init and released in dispose.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * ProxyAction Action的一个实现,这将代理动画化的另一个Action
 * 其他Action的扩展按这个功能来实现
 */
public class ProxyAction extends IntervalAction {
	protected IntervalAction inner;

	protected boolean init(IntervalAction action) {
		if (action == null) {
			throw new EngineException("Action must be non-nil.");
		}

		if (super.initWithDuration(action.getDuration())) {
			this.inner = action;
			action.retain();
			return true;
		}
		return false;
	}

	@Override
	public void dispose() {
		// Release comes before super.dispose because dispose recycles, and recycle nulls inner.
		inner.release();
		super.dispose();
	}

	@Override
	protected void recycle() {
		inner = null;
		super.recycle();
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		inner.startWithTarget(target);
	}

	@Override
	public void update(float time) {
		// The inner action is updated first, so listeners see the target already changed for this
		// time.
		inner.update(time);
		super.update(time);
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}
}
