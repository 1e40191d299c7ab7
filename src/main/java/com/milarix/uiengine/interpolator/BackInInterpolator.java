/*
 * Back ease-in, x²((s+1)x − s), which dips below 0 while x < s/(s+1) and reaches exactly 1 at x =
 * 1.
 */
package com.milarix.uiengine.interpolator;

public class BackInInterpolator extends BackBaseInterpolator {
	@Override
	public float interpolate(float x) {
		return x * x * ((overshoot + 1) * x - overshoot);
	}
}
