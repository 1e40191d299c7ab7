/*
 * Back ease-in-out built from two halves, each using the overshoot scaled by 1.525, so the curve
 * dips below 0 early and rises above 1 late.
 */
package com.milarix.uiengine.interpolator;

public class BackInOutInterpolator extends BackBaseInterpolator {
	@Override
	public float interpolate(float x) {
		float s = overshoot;
		// Doubling maps each half of the input onto [0, 2], and input below 0.5 takes the ease-in
		// branch.
		x *= 2;
		if (x < 1) {
			return 0.5f * (x * x * ((s * 1.525f + 1) * x - s * 1.525f));
		}
		// Shifting to [−1, 0) mirrors the curve. With k = s·1.525, input 0.5 gives x = −1 and
		// (−(k+1) + k + 2)·0.5 = 0.5, and input 1 gives 0.5·2 = 1.
		x -= 2;
		return 0.5f * (x * x * ((s * 1.525f + 1) * x + s * 1.525f) + 2);
	}
}
