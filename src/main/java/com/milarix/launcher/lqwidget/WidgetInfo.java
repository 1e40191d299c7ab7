package com.milarix.launcher.lqwidget;

import android.content.Context;
import android.content.res.Resources;

/**
 * What an LQ widget is made with: its size on the page, the package whose resources it reads
 * (strings by name), and the atlas of its pictures (pluginContext, themeName).
 */
public class WidgetInfo {

	public int width;
	public int height;
	public String packageName;
	public String pluginContext;
	public String themeName;
	public Resources resources;

	public WidgetInfo(Context context, int width, int height, String atlas) {
		this.width = width;
		this.height = height;
		packageName = context.getPackageName();
		resources = context.getResources();
		pluginContext = atlas;
		themeName = atlas;
	}
}
