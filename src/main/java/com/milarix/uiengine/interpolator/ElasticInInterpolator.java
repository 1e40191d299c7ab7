/*
 * Elastic ease-in: a sine wave whose amplitude grows as 2^(10(x−1)), with endpoints 0 and 1
 * returned exactly and period 0.3 when unset.
 */
package com.milarix.uiengine.interpolator;

public class ElasticInInterpolator extends ElasticBaseInterpolator {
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
		// asin(1/a) needs a ≥ 1, so smaller or unset amplitudes become 1 with s = p/4. In both
		// cases the sine term at x = 1 is −1/a, so the formula gives 1.
		if (!amplitudeSet || a < 1) {
			a = 1;
			s = p / 4;
		} else {
			s = (float)(p / (2 * Math.PI) * (float)Math.asin(1 / a));
		}
		x -= 1;
		return -(a * (float)Math.pow(2, 10 * x) * (float)Math.sin((x - s) * (2 * Math.PI) / p));
	}
}
