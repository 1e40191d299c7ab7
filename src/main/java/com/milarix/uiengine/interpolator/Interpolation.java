package com.milarix.uiengine.interpolator;

/**
 * <P>
 * 定义插值器的基础接口。
 */
public interface Interpolation {
	/**
	 * 给出输入值“a”得到输出值“b”（通过自定义函数）。
	 * a 是 [0,1] 的时间值，而 b 可以是任何值。
	 *
	 * @param a
	 *     值在[0,1]之间
	 *
	 * @return 由a计算出的值
	 */
	public float interpolate(float a);
}
