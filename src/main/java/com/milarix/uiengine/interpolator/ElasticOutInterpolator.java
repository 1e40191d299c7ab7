/*
 * Elastic ease-out: 1 plus a sine wave decaying as 2^(−10x), overshooting 1 and then settling,
 * with period 0.3 when unset.
 */
package com.milarix.uiengine.interpolator;

public class ElasticOutInterpolator extends ElasticBaseInterpolator {
	@Override
	public float interpolate(float x) {
		float a = amplitude;
		float p = period;
		if (x == 0) {
			return 0;
		}
		if (x == 1) {
			return 1;
		}
		if (!periodSet) {
			p = 0.3f;
		}
		float s;
		// Choosing s so that a·sin(−s·2π/p) = −1 makes the formula give 0 at x = 0. Because
		// asin(1/a) needs a ≥ 1, amplitudes below 1 fall back to 1 with s = p/4.
		if (!amplitudeSet || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float)(p / (2 * Math.PI) * (float)Math.asin(1 / a));
		}
		return 1 + a * (float)Math.pow(2, -10 * x) * (float)Math.sin((x - s) * (2 * Math.PI) / p);
	}
}
