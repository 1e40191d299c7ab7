/*
 * Returns 1 − cos(xπ/2), which starts flat and is steepest at x = 1.
 */
package com.milarix.uiengine.interpolator;

public class SineOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return (float)-Math.cos(x * (Math.PI / 2)) + 1;
	}
}
