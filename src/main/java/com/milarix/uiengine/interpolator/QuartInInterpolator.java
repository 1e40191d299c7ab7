/*
 * Quartic ease-in returning x⁴, so 0.5 maps to 0.0625.
 */
package com.milarix.uiengine.interpolator;

public class QuartInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return x * x * x * x;
	}
}
