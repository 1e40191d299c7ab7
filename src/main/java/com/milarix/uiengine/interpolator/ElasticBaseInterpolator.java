/*
 * Per-instance amplitude and period for the elastic curves. While a flag is false, which it is by
 * default, subclasses substitute their built-in value.
 */
package com.milarix.uiengine.interpolator;

public abstract class ElasticBaseInterpolator implements Interpolation {
	protected float amplitude;
	protected float period;
	protected boolean amplitudeSet;
	protected boolean periodSet;
}
