/*
 * Turns an integer id into a newly allocated Interpolation, so callers never share instance state
 * such as the overshoot set for id 5. Each case assigns the local once and breaks, and the default
 * branch covers every other id, so the returned value is never null.
 */
package com.milarix.uiengine.interpolator;

/**
 * 插值器工厂
 */
public class InterpolatorFactory {
	/**
	 * 通过插值器ID创建插值器对象
	 * 
	 * @param interpolatorId
	 *            插值器id
	 * @return 插值器对象
	 */
	public static Interpolation create(int interpolatorId) {
		Interpolation interpolator;
		switch (interpolatorId) {
		case 0:
			interpolator = new CosineInOutInterpolator();
			break;
		case 1:
			interpolator = new PowerInInterpolator();
			break;
		case 2:
			interpolator = new PowerOutInterpolator();
			break;
		// Ids 3 and 4 keep the default overshoot of their instances.
		case 3:
			interpolator = new BackInInterpolator();
			break;
		case 4:
			interpolator = new BackInOutInterpolator();
			break;
		case 5:
			// Only id 5 changes a parameter after construction, raising the overshoot to 2 so the
			// curve swings further past 1. The cast is needed because the local is typed as
			// Interpolation.
			interpolator = new BackOutInterpolator();
			((BackOutInterpolator) interpolator).setOvershoot(2);
			break;
		case 6:
			interpolator = new BounceInInterpolator();
			break;
		case 7:
			interpolator = new BounceInOutInterpolator();
			break;
		case 8:
			interpolator = new BounceSegmentInterpolator();
			break;
		case 9:
			interpolator = new BounceOutInterpolator();
			break;
		case 10:
			interpolator = new CircInInterpolator();
			break;
		case 11:
			interpolator = new CircInOutInterpolator();
			break;
		case 12:
			interpolator = new CircOutInterpolator();
			break;
		case 13:
			interpolator = new CubicInInterpolator();
			break;
		// Ids 14 and 15 build the same classes as ids 11 and 12, and so give the same curves.
		case 14:
			interpolator = new CircInOutInterpolator();
			break;
		case 15:
			interpolator = new CircOutInterpolator();
			break;
		case 16:
			interpolator = new ElasticInInterpolator();
			break;
		case 17:
			interpolator = new ElasticInOutInterpolator();
			break;
		case 18:
			interpolator = new ElasticOutInterpolator();
			break;
		case 19:
			interpolator = new ExpoInInterpolator();
			break;
		// Ids 20 and 21 likewise build the same classes as 17 and 18, with unset elastic
		// parameters.
		case 20:
			interpolator = new ElasticInOutInterpolator();
			break;
		case 21:
			interpolator = new ElasticOutInterpolator();
			break;
		case 22:
			interpolator = new LinearInterpolator();
			break;
		case 23:
			interpolator = new QuadInInterpolator();
			break;
		case 24:
			interpolator = new QuadInOutInterpolator();
			break;
		case 25:
			interpolator = new QuadOutInterpolator();
			break;
		case 26:
			interpolator = new QuartInInterpolator();
			break;
		case 27:
			interpolator = new QuartInOutInterpolator();
			break;
		case 28:
			interpolator = new QuartOutInterpolator();
			break;
		case 29:
			interpolator = new QuintInInterpolator();
			break;
		case 30:
			interpolator = new QuintInOutInterpolator();
			break;
		case 31:
			interpolator = new QuintOutInterpolator();
			break;
		case 32:
			interpolator = new SineOutInterpolator();
			break;
		case 33:
			interpolator = new SineInOutInterpolator();
			break;
		case 34:
			interpolator = new SineInInterpolator();
			break;
		// Any id outside 0 to 34, including negatives, yields a quintic ease-out instead of an
		// exception.
		default:
			interpolator = new QuintOutInterpolator();
			break;
		}
		return interpolator;
	}
}
