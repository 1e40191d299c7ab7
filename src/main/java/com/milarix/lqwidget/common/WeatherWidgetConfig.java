package com.milarix.lqwidget.common;

/**
 * Shared static sizes. All are 0 until something assigns them, so reading one earlier gives 0.
 */
public class WeatherWidgetConfig {
	
	/*城市展示区域*/
	static public float sModelWidth    =0;
	public static float sModelHeight   =0; 
	public static float sFrontFontSize =0;
	public static float sBackFontSize  =0;
	public static float sLocationFontSize    =0;
	public static float sCurrentViewGap=0;
	public static float sFullViewContentGap=0;
	
	/*倒计时*/
	public static float sClockNumSize=0 ;
	
	public static float sNumberFontSize=0;
	public static float sTabHeight    =0;
}
