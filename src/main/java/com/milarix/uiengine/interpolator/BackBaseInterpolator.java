/*
 * Holds the overshoot that the back-easing subclasses read on every interpolate call. Each
 * instance copies DEFAULT_OVERSHOOT when it is constructed, so a later change to that static
 * affects only instances created afterwards.
 */
package com.milarix.uiengine.interpolator;

public abstract class BackBaseInterpolator implements Interpolation {
	/**
	 * 默认的切线
	 */
	public static float DEFAULT_OVERSHOOT = 1.70158f;
	
	/**
	 * 过冲此对象的切线
	 */
	protected float overshoot = DEFAULT_OVERSHOOT;
	
	public void setOvershoot(float overshoot) {
		this.overshoot = overshoot;
	}
}
