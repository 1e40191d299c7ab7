/*
 * Bounce ease-in-out: the first half compresses bounceIn into [0, 0.5] and the second compresses
 * bounceOut into [0.5, 1]. At alpha = 0.5 the second branch gives bounceOut(0)·0.5 + 0.5 = 0.5, so
 * the halves meet.
 */
package com.milarix.uiengine.interpolator;

public class BounceInOutInterpolator implements Interpolation {
	static float bounceInOut(float alpha) {
		return alpha < 0.5f ? BounceInInterpolator.bounceIn(alpha * 2) * 0.5f : BounceOutInterpolator.bounceOut(alpha
				* 2 - 1)
				* 0.5f + 0.5f;
	}
	
	@Override
	public float interpolate(float alpha) {
		return bounceInOut(alpha);
	}
}
