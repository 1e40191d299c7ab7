/*
 * Base for actions that run over a fixed duration, turning the time passed to step into progress
 * clamped to the range 0 to 1.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.nodes.Node;

/**
 * IntervalAction UIAction基类：有间隔时间
 */
public class IntervalAction extends Action {

	protected float elapsed;
	protected boolean firstTick;

	@Override
	public void step(float dt) {
		// The first step after a start counts as zero elapsed, so that frame's dt is dropped. With
		// duration 2 and steps of 0.5, 0.5 and 0.5, update gets 0, then 0.25, then 0.5.
		if (!firstTick) {
			elapsed += dt;
		}
		else {
			firstTick = false;
			elapsed = 0;
		}

		// clamp
		update(Math.max(0f, Math.min(1, elapsed / duration)));
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		elapsed = 0.0f;
		firstTick = true;
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	protected boolean initWithDuration(float d) {
		duration = d;

		// prevent division by 0
		if (duration == 0) {
			// With elapsed 0, 0 / Float.MIN_VALUE gives 0. The next step with a positive dt
			// overflows to a huge value that the clamp in step turns into 1.
			duration = Float.MIN_VALUE;
		}

		elapsed = 0;
		firstTick = true;
		return true;
	}

	public final float getElapsed() {
		return elapsed;
	}
}
