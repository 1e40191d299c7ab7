/*
 * Circular ease-in, 1 − √(1 − x²); inputs outside [−1, 1] make the root NaN.
 */
package com.milarix.uiengine.interpolator;

public class CircInInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return (float)-Math.sqrt(1 - x * x) + 1;
	}
}
