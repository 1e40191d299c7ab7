/*
 * Identity curve that returns its input unchanged, giving constant-speed motion.
 */
package com.milarix.uiengine.interpolator;

public class LinearInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return x;
	}
}
