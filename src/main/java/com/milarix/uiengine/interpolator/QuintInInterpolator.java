/*
 * Quintic ease-in returning x⁵, so 0.5 maps to 0.03125.
 */
package com.milarix.uiengine.interpolator;

public class QuintInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return x * x * x * x * x;
	}
}
