/*
 * Circular ease-out, √(1 − (x − 1)²), rising steeply from 0 and flattening at 1.
 */
package com.milarix.uiengine.interpolator;

public class CircOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		x -= 1;
		return (float)Math.sqrt(1 - x * x);
	}
}
