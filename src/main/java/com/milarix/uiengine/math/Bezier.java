package com.milarix.uiengine.math;

import com.badlogic.gdx.math.Vector2;

/**
 * The Class Bezier
 * 
 */
public final class Bezier {	
	/**
	 * The Class ControlPoints
	 * 
	 */
	public static class ControlPoints {
		
		/** The p0. */
		public final Vector2 p0 = new Vector2();
		
		/** The p1. */
		public final Vector2 p1 = new Vector2();
		
		/** The p2. */
		public final Vector2 p2 = new Vector2();
	}
	
	/**
	 * 计算三次方贝塞尔曲线。
	 * 
	 * @param p0 点1 
	 * @param p1 点2
	 * @param p2 点3 
	 * @param p3 点4
	 * @param t 曲线参数
	 * @return 曲线上的一点
	 */
	public static float cubicBezier(float p0, float p1, float p2, float p3, float t) {
		// Bernstein form for one coordinate: (1-t)^3 p0 + 3t(1-t)^2 p1 + 3t^2(1-t) p2 + t^3 p3. t
		// = 0 gives p0 and t = 1 gives p3. t is not clamped.
		return (float) (Math.pow((1 - t), 3) * p0
				+ 3 * t * Math.pow((1 - t), 2) * p1
				+ Math.pow(t, 2) * 3 * (1 - t) * p2
				+ Math.pow(t, 3) * p3);
	}
}
