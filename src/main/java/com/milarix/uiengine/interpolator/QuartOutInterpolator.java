/*
 * Quartic ease-out, 1 − (x − 1)⁴, so 0.5 maps to 0.9375.
 */
package com.milarix.uiengine.interpolator;

public class QuartOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x -= 1;
		return -(x * (x * x * x) - 1);
	}
}
