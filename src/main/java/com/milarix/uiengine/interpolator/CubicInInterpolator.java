/*
 * Cubic ease-in returning x³, so 0.5 maps to 0.125.
 */
package com.milarix.uiengine.interpolator;

public class CubicInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return x * x * x;
	}
}
