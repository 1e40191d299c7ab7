/*
 * Bounce ease-out variant that stretches the input and splits it into four steeper 8x² parabolas,
 * each after the first offset upward to 0.7, 0.9 or 0.95.
 */
package com.milarix.uiengine.interpolator;

public class BounceSegmentInterpolator implements Interpolation {
	private static float scaledSquare(float x) {
		return x * x * 8;
	}
	
	@Override
	public float interpolate(float x) {
		// Scaling by 1.1226 lets the last piece land near 1: input 1 becomes 1.1226, giving
		// 8·(0.0791)² + 0.95 ≈ 1.
		x *= 1.1226f;
		if (x < 0.3535f)
			return scaledSquare(x);
		if (x < 0.7408f)
			return scaledSquare(x - 0.54719f) + 0.7f;
		if (x < 0.9644f)
			return scaledSquare(x - 0.8526f) + 0.9f;
		return scaledSquare(x - 1.0435f) + 0.95f;
	}
}
