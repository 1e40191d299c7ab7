/*
 * Cosine ease-in-out, cos((1 + x)π)/2 + 0.5: cos π = −1 gives 0 at x = 0, and cos 2π = 1 gives 1
 * at x = 1.
 */
package com.milarix.uiengine.interpolator;

public class CosineInOutInterpolator implements Interpolation {
	@Override
	public float interpolate(float x) {
		return (float)(Math.cos((1 + x) * Math.PI) / 2f) + 0.5f;
	}
}
