/*
 * Quadratic ease-in-out: two parabolas on the doubled input that meet at 0.5.
 */
package com.milarix.uiengine.interpolator;

public class QuadInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x *= 2;
		if (x < 1) {
			return 0.5f * x * x;
		} else {
			// With x reduced to [0, 1], −0.5(x(x−2) − 1) gives 0.5 at x = 0 and 1 at x = 1.
			--x;
			return -0.5f * (x * (x - 2) - 1);
		}
	}
}
