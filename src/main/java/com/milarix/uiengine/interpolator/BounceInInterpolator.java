/*
 * Bounce ease-in as the point mirror of bounceOut, 1 − bounceOut(1 − alpha); the package-level
 * bounceIn is also reused by BounceInOutInterpolator.
 */
package com.milarix.uiengine.interpolator;

public class BounceInInterpolator implements Interpolation {
	static float bounceIn(float alpha) {
		return 1 - BounceOutInterpolator.bounceOut(1 - alpha);
	}
	
	@Override
	public float interpolate(float alpha) {
		return bounceIn(alpha);
	}
}
