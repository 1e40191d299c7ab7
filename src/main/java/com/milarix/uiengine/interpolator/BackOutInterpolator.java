/*
 * Back ease-out: with t = x − 1, t²((s+1)t + s) + 1 gives 0 at x = 0, rises above 1, then settles
 * at 1.
 */
package com.milarix.uiengine.interpolator;

public class BackOutInterpolator extends BackBaseInterpolator {
	@Override
	public float interpolate(float x) {
		x -= 1;
		return x * x * ((overshoot + 1) * x + overshoot) + 1;
	}
}
