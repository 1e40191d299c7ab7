package com.milarix.lqwidget.common;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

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

	/**
	 * Takes the sizes of a widget config file (WeatherHelper finds it for the screen): the
	 * attributes of its root, named as the fields without their "s"; a missing one stays as it is.
	 */
	public static void load(FileHandle config) {
		XmlReader.Element root = new XmlReader().parse(config);
		sModelWidth = root.getFloat("modelWidth", sModelWidth);
		sModelHeight = root.getFloat("modelHeight", sModelHeight);
		sFrontFontSize = root.getFloat("frontFontSize", sFrontFontSize);
		sBackFontSize = root.getFloat("backFontSize", sBackFontSize);
		sLocationFontSize = root.getFloat("locationFontSize", sLocationFontSize);
		sCurrentViewGap = root.getFloat("currentViewGap", sCurrentViewGap);
		sFullViewContentGap = root.getFloat("fullViewContentGap", sFullViewContentGap);
		sClockNumSize = root.getFloat("clockNumSize", sClockNumSize);
		sNumberFontSize = root.getFloat("numberFontSize", sNumberFontSize);
		sTabHeight = root.getFloat("tabHeight", sTabHeight);
	}
}
