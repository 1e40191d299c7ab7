/*
 * Returns sin(xπ/2), which is steepest at the start and flattens toward 1 at x = 1.
 */
package com.milarix.uiengine.interpolator;

public class SineInInterpolator implements Interpolation {

	@Override
	public float interpolate(float x) {
		return (float)Math.sin(x * (Math.PI / 2));
	}
}
