/*
 * Sine ease-in-out, 0.5(1 − cos πx), flat at both ends and 0.5 at the midpoint.
 */
package com.milarix.uiengine.interpolator;

public class SineInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return -0.5f * ((float)Math.cos(Math.PI * x) - 1);
	}
}
