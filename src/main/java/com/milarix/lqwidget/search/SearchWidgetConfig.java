/*
 * Static, mutable layout and font settings shared across the search widget; font color defaults to
 * hex ffffff.
 */
package com.milarix.lqwidget.search;

/**
 * 搜索配置
 */
public class SearchWidgetConfig {
	public static float sModelWidth;
	public static float sModelHeight;
	public static float sIconSize;
	public static String sFontColor = "ffffff";
	public static float sFontSize;
	public static float sIconLineGap;
}
