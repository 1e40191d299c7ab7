/*
 * Quadratic ease-in returning x², so 0.5 maps to 0.25.
 */
package com.milarix.uiengine.interpolator;

public class QuadInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return x * x;
	}
}
