/*
 * Exponential ease-in, 2^(10(x−1)).
 */
package com.milarix.uiengine.interpolator;

public class ExpoInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		// The formula gives 2^−10 ≈ 0.000977 at x = 0, so zero is special-cased to start exactly
		// at 0.
		return (x != 0) ? (float)Math.pow(2, 10 * (x - 1)) : 0;
	}
}
