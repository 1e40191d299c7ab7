/*
 * Elastic ease-in-out: the doubled input picks either an oscillating ease-in half scaled by −0.5,
 * or an ease-out half scaled by 0.5 and lifted by 1. The period defaults to about 0.45.
 */
package com.milarix.uiengine.interpolator;

public class ElasticInOutInterpolator extends ElasticBaseInterpolator {
	@Override
	public float interpolate(float x) {
		float a = amplitude;
		float p = period;
		if (x == 0)
			return 0;
		// The doubling happens inside this test, so every later line uses the doubled x, and input
		// 1 returns 1 before any trigonometry.
		if ((x *= 2) == 2)
			return 1;
		float s;
		if (!periodSet) {
			p = 0.30000001f * 1.5f;
		}
		if (!amplitudeSet || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float)(p / (2 * Math.PI) * (float)Math.asin(1 / a));
		}
		if (x < 1) {
			x -= 1;
			return -0.5f * (a * (float)Math.pow(2, 10 * x) * (float)Math.sin((x - s) * (2 * Math.PI) / p));
		}
		// At input 0.5, x becomes 0 and the sine term is −1/a, giving −0.5 + 1 = 0.5, where the
		// halves meet.
		x -= 1;
		return a * (float)Math.pow(2, -10 * x) * (float)Math.sin((x - s) * (2 * Math.PI) / p) * 0.5f + 1;
	}
}
