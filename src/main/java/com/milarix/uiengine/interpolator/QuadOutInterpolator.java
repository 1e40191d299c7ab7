/*
 * Quadratic ease-out, −x(x−2) = 2x − x², so 0.5 maps to 0.75.
 */
package com.milarix.uiengine.interpolator;

public class QuadOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return -x * (x - 2);
	}
}
