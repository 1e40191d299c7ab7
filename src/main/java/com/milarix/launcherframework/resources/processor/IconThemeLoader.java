/*
 * Reads icon data from the Android resources of a theme package. loadIconMap pairs two string
 * arrays into a map from component names to image names, and loadIconBitmap decodes a drawable by
 * name. Both look resources up with getIdentifier, where an id of 0 means not found and gives a
 * null or default result instead of an exception.
 */
package com.milarix.launcherframework.resources.processor;

import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;

/**
 *  主题文件模型
 */
public class IconThemeLoader {
	public void loadIconMap(Resources res, String themepackage, Map<String, String> iconsMapping)
	{
		// The map is cleared even when the arrays are missing, so a theme without them leaves it
		// empty.
		iconsMapping.clear(); 
		String[] packageandnames = loadStringArray(res,themepackage,"icon_packageandclass_names",null);
		String[] imgnames = loadStringArray(res,themepackage,"icon_imgnames",null);
		
		// Arrays are paired by index only when both exist and have the same length; three names
		// and two images, for example, add nothing. Keys that differ only in case collapse into
		// one entry, and the later one wins.
		if(packageandnames !=null && imgnames != null && imgnames.length == packageandnames.length ){
			for(int index = 0;index< packageandnames.length;++index){
				iconsMapping.put(packageandnames[index].toLowerCase(), imgnames[index]);
			}
		}
	}
	
	public boolean hasResources(Resources res){
		return res!=null ? true : false;
	}
	
	public Bitmap loadIconBitmap(Resources res,String themepackage,String item_name)
	{
		Bitmap result = null;
		
		if(res!= null){
			// Returns null when res is null, when the drawable name is unknown, or when decoding
			// fails.
			int id = res.getIdentifier(item_name,"drawable", themepackage);
			if(id!=0){
				try {
					result = BitmapFactory.decodeResource(res, id);
				} catch (NotFoundException e) {
					e.printStackTrace();
				} 
			}
		}
		return result;
	}
	
	/**
	 * Returns def when res is null, when the array is not found, or when reading it throws
	 * NotFoundException.
	 */
	protected String[] loadStringArray(Resources res,String themepackage,String st,String[] def)
	{
		String[] result = def;
		if(res!= null){	
			int id = res.getIdentifier(st,"array", themepackage);
			if(id!=0){
				try {
					result =  res.getStringArray(id);
				} catch (NotFoundException e) {
					e.printStackTrace();
				} 
			}
		}
		return result;	
	}
}
