/*
 * Quartic ease-in-out on the doubled input, using a halved x⁴ below input 0.5.
 */
package com.milarix.uiengine.interpolator;

public class QuartInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x *= 2;
		if (x < 1) {
			return x * (0.5f * x * x * x);
		}
		
		// Shifted to [−1, 0], −0.5(x⁴ − 2) gives 0.5 at input 0.5 and 1 at input 1.
		x -= 2;
		return (x * (x * x * x) - 2) * -0.5f;
	}
}
