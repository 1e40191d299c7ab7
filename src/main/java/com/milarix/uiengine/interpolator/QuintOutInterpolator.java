/*
 * Quintic ease-out, (x − 1)⁵ + 1, so 0.5 maps to 0.96875.
 */
package com.milarix.uiengine.interpolator;

public class QuintOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x -= 1;
		return x * (x * x * x * x) + 1;
	}
}
