/*
 * Reports screen heights for layout, switching to measured display values on devices matched by
 * their build signature. Other devices get the libGDX graphics height; for the signature matched
 * by isZteQ505T the display-mode height or a measured height without system bars is used instead.
 * The measured heights read the system bar sizes by reflection on the platform's internal
 * dimension resources, and treat a bar as zero high when that lookup fails.
 */
package com.milarix.launcherframework.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.lang.reflect.Field;

/**
 * 屏幕工具
 * 
 */

public class ScreenUtils {

	// 中兴Q505T使用真实屏幕高度
	public static int getScreenHeight() {
		if (isZteQ505T()) {
			
			return Gdx.graphics.getDisplayMode().height;
		}
		return Gdx.graphics.getHeight();
	}

	public static int getAvailableHeight() {
		if (isZteQ505T()) {
			return getDisplayHeightExcludingBars();
		}
		return Gdx.graphics.getHeight();
	}
	
	private static int getDisplayHeightExcludingBars() {
		int result = 0;
		Context context = UIAndroidHelper.getContext();
		// Without a context the libGDX height is returned unchanged.
		if (context == null) return Gdx.graphics.getHeight();
		
		//get the height of status bar and navigation bar
		int statusHeight = 0;
		int virtualHeight = 0;
		try { 
			// Looks up the internal resource ids by reflection; on any failure the bar heights
			// stay 0 and nothing is subtracted.
			@SuppressWarnings("rawtypes") 
			Class c = Class.forName("com.android.internal.R$dimen"); 
			Object obj = c.newInstance(); 
			Field field = c.getField("status_bar_height"); 
			int x = Integer.parseInt(field.get(obj).toString()); 
			statusHeight = context.getResources().getDimensionPixelSize(x); 
			field = c.getField("navigation_bar_height"); 
			x = Integer.parseInt(field.get(obj).toString()); 
			virtualHeight = context.getResources().getDimensionPixelSize(x); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		
		//get the height of display screen
        DisplayMetrics dm = new DisplayMetrics(); 
        // From API 17 the real metrics include the area of the system bars; older versions fall
        // back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
        	((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        } else {
        	((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        }
        
        // E.g. 1280 real pixels, a 50 pixel status bar and a 96 pixel navigation bar give 1134.
        result = dm.heightPixels - statusHeight - virtualHeight;
        
		return result;
	}
	
	public static int getHeightExcludingStatusBar() {
		int result = 0;
		Context context = UIAndroidHelper.getContext();
		if (context == null) return Gdx.graphics.getHeight();
		
		//get the height of status bar
		int statusHeight = 0;
		try { 
			@SuppressWarnings("rawtypes") 
			Class c = Class.forName("com.android.internal.R$dimen"); 
			Object obj = c.newInstance(); 
			Field field = c.getField("status_bar_height"); 
			int x = Integer.parseInt(field.get(obj).toString()); 
			statusHeight = context.getResources().getDimensionPixelSize(x); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		
		//get the height of display screen
        DisplayMetrics dm = new DisplayMetrics(); 
        if (Build.VERSION.SDK_INT >= 17) {
        	((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        } else {
        	((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        }
        
        // Same measurement but subtracting only the status bar: 1280 and 50 give 1230.
        result = dm.heightPixels - statusHeight;
        
		return result;
	}
	
	/**
	 * The devices whose home screen is laid out over the true screen height.
	 */
	public static boolean isSpecialScreen() {
		return isZteQ505T() || isZteU795();
	}

	public static boolean isZteQ505T() {
		return getDeviceSignature().equals("ZTE__ZTE__ZTE Q505T");
	}

	public static boolean isZteU795() {
		return getDeviceSignature().equals("ZTE__ZTE__ZTE U795+");
	}
	
	private static String getDeviceSignature() {
		// Builds MANUFACTURER__BRAND__MODEL from the Build fields; the device checks compare it by
		// exact equality.
		StringBuffer str = new StringBuffer();
		str.append(Build.MANUFACTURER).append("__")
	         .append(Build.BRAND).append("__")
	         .append(Build.MODEL);
		return str.toString();
	}
}
