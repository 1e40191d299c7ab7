/*
 * Ease-out returning 1 − (1 − x)² while exponent is 1.0f (so 0.5 maps to 0.75), and 1 − (1 −
 * x)^(2·exponent) otherwise.
 */
package com.milarix.uiengine.interpolator;

public class PowerOutInterpolator implements Interpolation {
	private float exponent = 1.0f;
	
	@Override
	public float interpolate(float x) {
		return exponent == 1.0f ? 1 - (1 - x) * (1 - x) : (float)(1 - Math.pow(1 - x, 2 * exponent));
	}
}
