/*
 * Quintic ease-in-out on the doubled input, using 0.5x⁵ in the first half.
 */
package com.milarix.uiengine.interpolator;

public class QuintInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x *= 2;
		if (x < 1) {
			return x * (0.5f * x * x * x * x);
		}
		// Shifted to [−1, 0], 0.5(x⁵ + 2) gives 0.5 at input 0.5 and 1 at input 1.
		x -= 2;
		return (x * (x * x * x * x) + 2) * 0.5f;
	}
}
