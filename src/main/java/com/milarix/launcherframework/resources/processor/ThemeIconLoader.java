/*
 * Loads bitmaps from a theme's zip archive by joining a folder, an id and an extension into one
 * entry name. The icon loaders try the drawable-xdpi and drawable-hdpi folders and the .jpg and
 * .png extensions in a fallback order, chosen by whether the default display is at least 720
 * pixels wide. Each single load opens the archive, reads one entry and closes it, so one icon
 * request can open the archive up to four times. Open and read failures are printed and become a
 * null bitmap or false instead of being thrown.
 */
package com.milarix.launcherframework.resources.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.launcherframework.resources.theme.ZipUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 支持读取其中的Jpg图片
 *
 */

public class ThemeIconLoader {

	private Context context;
	public ThemeIconLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * True when the archive holds at least one entry; an empty archive, a missing file or any
	 * IOException gives false.
	 */
	public boolean hasEntries(ThemeInfo theme)
	{
		String ThemeName = theme.getThemePath();
		ZipFile zip = null;
		try
		{
			zip =  new ZipFile(ThemeName);
			Enumeration<? extends ZipEntry> entry = zip.entries();
			if(entry.hasMoreElements())
			{
				return true;
			}
			return false;
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the archive after either early return as well as after
			// an exception.
			if(zip != null)
			{
				try 
				{
					zip.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	//根据文件后缀名读出图片
	public Bitmap loadBitmap(ThemeInfo theme, String fileid,String endWith,String folderName)
	{
		ZipFile zip = null;
		Bitmap bitmap = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			// Plain concatenation with no separator added, so folderName must end with a slash:
			// "res/drawable-hdpi/" + "clock" + ".png" gives "res/drawable-hdpi/clock.png".
			byte[] b = ZipUtils.readEntryBytes(zip,  folderName + fileid + endWith);
			// A null or empty array skips decoding and leaves the result null.
			if(b != null && b.length > 0)
			{
				bitmap = BitmapFactory.decodeByteArray(b,0,b.length);
			}
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	public Bitmap loadPng(ThemeInfo theme, String fileid,String prefix)
	{
		return loadBitmap(theme, fileid, ".png",prefix);
	}
	
	public Bitmap loadJpg(ThemeInfo theme, String fileid,String prefix)
	{
		return loadBitmap(theme, fileid, ".jpg",prefix);
	}
	
	public Bitmap loadXdpiPng(ThemeInfo theme, String fileid)
	{
		return loadPng(theme, fileid, "res/drawable-xdpi/");
	}
	
	public Bitmap loadXdpiJpg(ThemeInfo theme, String fileid)
	{
		return loadJpg(theme, fileid, "res/drawable-xdpi/");
	}
	
	public Bitmap loadHdpiPng(ThemeInfo theme, String fileid)
	{
		return loadPng(theme, fileid, "res/drawable-hdpi/");
	}
	
	public Bitmap loadHdpiJpg(ThemeInfo theme, String fileid)
	{
		return loadJpg(theme, fileid, "res/drawable-hdpi/");
	}
	
	/**
	 * Takes the first non-null result. Wide screens try xdpi jpg, hdpi jpg, xdpi png, then hdpi
	 * png. Narrower screens try only hdpi jpg, then hdpi png, and never read drawable-xdpi.
	 */
	public Bitmap loadIcon(ThemeInfo theme, String fileid)
	{
		Bitmap icon;
		if(isWideScreen()){
			icon = loadXdpiJpg(theme, fileid);
			if(null == icon){
				icon = loadHdpiJpg(theme, fileid);
			}
			if(null == icon){
				icon = loadXdpiPng(theme, fileid);
			}
			if(null == icon){
				icon = loadHdpiPng(theme, fileid);
			}
		}else{
			icon = loadHdpiJpg(theme, fileid);
			if(null == icon){
				icon = loadHdpiPng(theme, fileid);
			}
		}
		return icon;
	}
	
	
	/**
	 * Tries both extensions in one folder before moving to the next. Wide screens try xdpi png,
	 * xdpi jpg, hdpi png, then hdpi jpg. Narrower screens start in hdpi and fall back to xdpi.
	 */
	public Bitmap loadIconPngFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		if(isWideScreen()){
			icon = loadXdpiPngFirst(theme, fileid);
			if(null == icon){
				icon = loadHdpiPngFirst(theme, fileid);
			}
		}else{
			icon = loadHdpiPngFirst(theme, fileid);
			if(null == icon){
				icon = loadXdpiPngFirst(theme, fileid);
			}
		}
		return icon;
	}
	
	/**
	 * Same order as loadIconPngFirst, except that jpg comes before png in each folder.
	 */
	public Bitmap loadIconJpgFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		if(isWideScreen()){
			icon = loadXdpiJpgFirst(theme, fileid);
			if(null == icon){
				icon = loadHdpiJpgFirst(theme, fileid);
			}
		}else{
			icon = loadHdpiJpgFirst(theme, fileid);
			if(null == icon){
				icon = loadXdpiJpgFirst(theme, fileid);
			}
		}
		return icon;
	}

	/**
	 * jpg优先,png次之
	 */
	private Bitmap loadXdpiJpgFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		icon = loadBitmapStream(theme, fileid,".jpg","res/drawable-xdpi/");
		if(null == icon){
			icon = loadBitmapStream(theme, fileid,".png","res/drawable-xdpi/");
		}
		return icon;
	}

	/**
	 * jpg优先,png次之
	 */
	private Bitmap loadHdpiJpgFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		icon = loadBitmapStream(theme, fileid, ".jpg","res/drawable-hdpi/");
		if(null == icon){
			icon = loadBitmapStream(theme, fileid, ".png","res/drawable-hdpi/");
		}
		return icon;
	}
	
	/**
	 * png优先,jpg次之
	 */
	private Bitmap loadXdpiPngFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		icon = loadBitmapStream(theme, fileid,".png","res/drawable-xdpi/");
		if(null == icon){
			icon = loadBitmapStream(theme, fileid,".jpg","res/drawable-xdpi/");
		}
		return icon;
	}

	/**
	 * png优先,jpg次之
	 */
	private Bitmap loadHdpiPngFirst(ThemeInfo theme, String fileid){
		Bitmap icon;
		icon = loadBitmapStream(theme, fileid,".png","res/drawable-hdpi/");
		if(null == icon){
			icon = loadBitmapStream(theme, fileid,".jpg","res/drawable-hdpi/");
		}
		return icon;
	}

	//使用流的方式加载图片文件，加载后不用我们手动关闭流
	public Bitmap loadBitmapStream(ThemeInfo theme, String fileid, String endWith, String folderName)
	{
		// Builds the entry name the same way as loadBitmap but decodes from a stream, which this
		// method closes in finally.
		ZipFile zip = null;
		InputStream input = null;
		Bitmap bitmap = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			input = ZipUtils.getEntryStream(zip,  folderName + fileid + endWith);
			// Returning here still runs the finally block, so the archive is closed.
			if(input == null)
			{
				return null;
			}
			// Decodes only when available() reports bytes; a zero report leaves the bitmap null.
			if(input.available() > 0)
			{
				bitmap = BitmapFactory.decodeStream(input);
			}
		}
		catch(FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(input != null)
			{
				try 
				{
					input.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Reads the default display's metrics through the window service; a width of 720 gives true
	 * and 719 gives false.
	 */
	private boolean isWideScreen(){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display md = wm.getDefaultDisplay();
		md.getMetrics(dm);

		if(dm.widthPixels >= 720)
			return true;
		else
			return false;
	}
}
