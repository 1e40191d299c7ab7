/*
 * Called when a scheduler timer fires, with the timer's target and elapsed time.
 */
package com.milarix.uiengine.scheduler;

public interface TimerCallback
{
	public void onTick(Object target, float delta);
}
