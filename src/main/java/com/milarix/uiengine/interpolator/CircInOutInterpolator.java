/*
 * Circular ease-in-out joining two quarter circles, halved onto [0, 0.5] and [0.5, 1].
 */
package com.milarix.uiengine.interpolator;

public class CircInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x *= 2;
		if (x < 1)
			return -0.5f * ((float)Math.sqrt(1 - x * x) - 1);
		// Shifting maps the second half onto [−1, 0], so input 0.5 gives x = −1 and 0.5·(0 + 1) =
		// 0.5.
		x -= 2;
		return 0.5f * ((float)Math.sqrt(1 - x * x) + 1);
	}
}
