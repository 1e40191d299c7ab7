/*
 * Quadratic ease-in whose pow branch runs only if exponentLinearity differs from 1.0f; with the
 * initial values it returns x·x.
 */
package com.milarix.uiengine.interpolator;

public class PowerInInterpolator implements Interpolation {
	private float exponentLinearity = 1.0f;
	private double exponent = 2;
	
	@Override
	public float interpolate(float x) {
		return exponentLinearity == 1.0f ? x * x : (float)Math.pow(x, exponent);
	}
}
