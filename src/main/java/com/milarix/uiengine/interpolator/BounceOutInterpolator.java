/*
 * Bounce ease-out made of four parabola pieces with equal curvature, each lifted to a higher floor
 * so successive bounces shrink toward 1; the static bounceOut is shared with the in and in-out
 * bounce classes.
 */
package com.milarix.uiengine.interpolator;

public class BounceOutInterpolator implements Interpolation {
	static float bounceOut(float x) {
		// The thresholds are double expressions, so x is widened to double for these comparisons
		// only.
		if (x < 1 / 2.75) {
			return 7.5625f * x * x;
		}
		if (x < 2 / 2.75) {
			x -= 1.5f / 2.75f;
			return 7.5625f * x * x + 0.75f;
		}
		if (x < 2.5 / 2.75) {
			x -= 2.25f / 2.75f;
			return 7.5625f * x * x + 0.9375f;
		}
		// In the last piece at x = 1, x becomes 0.125/2.75, whose square times 7.5625 is 0.015625,
		// and adding 0.984375 gives 1.
		x -= 2.625f / 2.75f;
		return 7.5625f * x * x + 0.984375f;
	}
	
	@Override
	public float interpolate(float x) {
		return bounceOut(x);
	}
}
