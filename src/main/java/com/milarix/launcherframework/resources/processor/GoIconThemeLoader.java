/*
 * Fills the icon mapping from the go_icon_packgeandclass_names and go_icon_imgnames arrays of a
 * theme package, paired by index with lower-cased keys. Unlike the base loader it does not clear
 * the map first. Missing or mismatched arrays leave the map unchanged.
 */
package com.milarix.launcherframework.resources.processor;

import android.content.res.Resources;

import java.util.Map;

/**
 *  主题文件模型
 */
public class GoIconThemeLoader extends IconThemeLoader {
	@Override
	public void loadIconMap(Resources res, String themepackage, Map<String, String> iconsMapping)
	{
		String[] packageandnames = loadStringArray(res,themepackage,"go_icon_packgeandclass_names",null);
		String[] imgnames = loadStringArray(res,themepackage,"go_icon_imgnames",null);
		
		if(packageandnames !=null && imgnames != null && imgnames.length == packageandnames.length ){
			for(int index = 0;index< packageandnames.length;++index){
				iconsMapping.put(packageandnames[index].toLowerCase(), imgnames[index]);
			}
		}
	}
}
