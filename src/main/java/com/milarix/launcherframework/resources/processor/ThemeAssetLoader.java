/*
 * Loads theme images and streams from the app's assets, under a folder named by ThemeInfo.themeId.
 * Each lookup builds a path with a resolution segment, by default the one from
 * LauncherPreferences. If the open fails, it retries once with an empty resolution, which ends the
 * recursion. Bitmaps are decoded and their stream closed before returning, while openThemeStream
 * hands the open stream to the caller.
 */
package com.milarix.launcherframework.resources.processor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ThemeAssetLoader {
	private Context context;
	
	public ThemeAssetLoader(Context context)
	{
		this.context =context;
	}
	
	/**
	 * True when the asset folder named by themeId lists at least one entry. A missing folder or
	 * any failure gives false.
	 */
	public boolean hasThemeFolder(ThemeInfo themeInfo){		
		
		String path = themeInfo.themeId;
		AssetManager manager = context.getAssets();
		try {
			if(manager.list(path).length > 0)
				return true;
		} catch (FileNotFoundException e) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public Bitmap loadThemeIcon(ThemeInfo themeInfo,String name){		
		String resolution = LauncherPreferences.getInstance().getResolution();
		
		return loadIconForResolution(themeInfo,resolution,name);		
	}
	
	/**
	 * Builds themeId + "icon/" + resolution + name + ".png"; themeId "t/", resolution "hd/" and
	 * name "clock" give "t/icon/hd/clock.png", then "t/icon/clock.png" on failure. A null
	 * resolution is joined as the text "null" and, like an empty one, gets no retry.
	 */
	public Bitmap loadIconForResolution(ThemeInfo themeInfo,String resolution,String name){		
		
		Bitmap bitmap = null;
				
		InputStream is = null;
		String fileEntryName = null;		
		
		fileEntryName = themeInfo.themeId + "icon/" +  resolution + name +".png";
				
		AssetManager manager = context.getAssets();
		try {
			is = manager.open(fileEntryName);
			// An available() of 0 leaves the bitmap null and does not trigger the retry, which
			// only follows an exception.
			if(is != null && is.available()>0){
				bitmap = BitmapFactory.decodeStream(is);	
			}
		} catch (FileNotFoundException e) {	
			// A missing file with an empty resolution returns null without printing anything. The
			// other branches print the error instead.
			if(resolution!=null && !resolution.equals("")){				
				bitmap = loadIconForResolution(themeInfo,"",name);							
			}	
		} catch (IOException e) {
			if(resolution!=null && !resolution.equals("")){
				bitmap = loadIconForResolution(themeInfo,"",name);
			}
			else
				e.printStackTrace();	
		}
		catch (Exception e) {			
			if(resolution!=null && !resolution.equals("")){				
				bitmap = loadIconForResolution(themeInfo,"",name);	
			}
			else
				e.printStackTrace();
		}
		finally
		{
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		return bitmap;		
	}
	
	/**
	 * Goes through the private three-argument loadRawBitmap, so the path gets the "icon/" folder
	 * and the ".png" suffix.
	 */
	public Bitmap loadResourceBitmap(ThemeInfo themeInfo,String resourceId){		
		String resolution = LauncherPreferences.getInstance().getResolution();
		
		return loadRawBitmap(themeInfo,resolution,resourceId);		
	}

	/**
	 * Unlike loadResourceBitmap, this goes through loadRawBitmapForResolution, so resourceId is
	 * used as the full file name under the theme folder.
	 */
	public Bitmap loadRawBitmap(ThemeInfo themeInfo,String resourceId){		
		String resolution = LauncherPreferences.getInstance().getResolution();
		
		return loadRawBitmapForResolution(themeInfo,resolution,resourceId);		
	}
	
	private Bitmap loadRawBitmap(ThemeInfo themeInfo,String resolution,String resourceId){
		
		Bitmap bitmap = null;
				
		InputStream is = null;
		String fileEntryName = null;		
		
		fileEntryName = themeInfo.themeId + "icon/" + resolution + resourceId +".png";
				
		AssetManager manager = context.getAssets();
		try {
			is = manager.open(fileEntryName);
			if(is != null && is.available()>0){
				bitmap = BitmapFactory.decodeStream(is);	
			}
		} catch (FileNotFoundException e) {	
			if(resolution!=null && !resolution.equals("")){				
				bitmap = loadRawBitmap(themeInfo,"",resourceId);							
			}	
		} catch (IOException e) {
			if(resolution!=null && !resolution.equals("")){
				bitmap = loadRawBitmap(themeInfo,"",resourceId);
			}
			else
				e.printStackTrace();
		}		
		catch (Exception e) {	
			if(resolution!=null && !resolution.equals("")){
				bitmap = loadRawBitmap(themeInfo,"",resourceId);
			}
			else
				e.printStackTrace();
		}
		finally
		{
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		return bitmap;		
	}
	
	private Bitmap loadRawBitmapForResolution(ThemeInfo themeInfo,String resolution,String resourceId){		
		
		Bitmap bitmap = null;
				
		InputStream is = null;
		String fileEntryName = null;		
		
		// No "icon/" folder and no extension are added: themeId "t/", resolution "hd/" and
		// resourceId "bg.jpg" open "t/hd/bg.jpg", then "t/bg.jpg". Failures are never printed
		// here.
		fileEntryName = themeInfo.themeId + resolution  + resourceId;	
				
		AssetManager manager = context.getAssets();
		try {
			is = manager.open(fileEntryName);
			if(is != null && is.available()>0){
				bitmap = BitmapFactory.decodeStream(is);	
			}
		} catch (FileNotFoundException e) {	
			if(resolution!=null && !resolution.equals("")){				
				bitmap = loadRawBitmapForResolution(themeInfo,"",resourceId);							
			}	
		} catch (IOException e) {
			if(resolution!=null && !resolution.equals("")){
				bitmap = loadRawBitmapForResolution(themeInfo,"",resourceId);
			}
		}
		catch (Exception e) {			
			if(resolution!=null && !resolution.equals("")){				
				bitmap = loadRawBitmapForResolution(themeInfo,"",resourceId);	
			}
		}
		finally
		{
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		return bitmap;		
	}
	
	public InputStream openThemeStream(ThemeInfo themeInfo,String resourceId){		
		String resolution = LauncherPreferences.getInstance().getResolution();
		
		return openThemeStreamForResolution(themeInfo,resolution,resourceId);		
	}
	
	/**
	 * Returns an open stream that the caller must close, or null. Null comes back when both paths
	 * fail or the stream reports zero available bytes.
	 */
	public InputStream openThemeStreamForResolution(ThemeInfo themeInfo,String resolution,String resourceId){
		
		InputStream is = null;
		String fileEntryName = null;		
		
		fileEntryName = themeInfo.themeId + resolution  + resourceId;	
				
		AssetManager manager = context.getAssets();
		try {
			is = manager.open(fileEntryName);
			if(is != null && is.available()>0){
				return is;	
			}
			// A stream with zero available bytes is closed here, since it is not returned.
			closeQuietly(is);
		} catch (FileNotFoundException e) {	
			// If open succeeded but available() threw, this closes that stream before the retry.
			closeQuietly(is);
			if(resolution!=null && !resolution.equals("")){				
				is = openThemeStreamForResolution(themeInfo,"",resourceId);
				return is;
			}	
		} catch (IOException e) {
			closeQuietly(is);
			if(resolution!=null && !resolution.equals("")){
				is = openThemeStreamForResolution(themeInfo,"",resourceId);
				return is;
			}
		}
		catch (Exception e) {			
			closeQuietly(is);
			if(resolution!=null && !resolution.equals("")){				
				is = openThemeStreamForResolution(themeInfo,"",resourceId);
				return is;
			}
		}
				
		// Reached after a stream with zero available bytes, or after a failure when there is no
		// resolution left to drop.
		return null;		
	}

	/**
	 * Closes a possibly null stream, printing a close failure rather than propagating it.
	 */
	private static void closeQuietly(InputStream is){
		if(is!=null)
		{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Bitmap loadWallpaper(String name){		
		
		Bitmap bitmap = null;
				
		InputStream is = null;
		String fileEntryName = null;		

		// Wallpapers come from the fixed folder venus/wallpaper, independent of theme and
		// resolution, with no fallback. Failures are printed and return null.
		fileEntryName =  "venus/wallpaper/" +  name +".png";
				
		AssetManager manager = context.getAssets();
		try {
			is = manager.open(fileEntryName);
			if(is != null && is.available()>0){
				bitmap = BitmapFactory.decodeStream(is);	
			}
		} catch (FileNotFoundException e) {	
			e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();	
		}
		catch (Exception e) {			
				e.printStackTrace();			
		}
		finally
		{
			if(is!=null)
			{
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
				
		return bitmap;		
	}
}
