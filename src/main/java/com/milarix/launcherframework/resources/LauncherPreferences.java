package com.milarix.launcherframework.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The launcher's resource settings: the default database to start from ("custom_launcher", a raw
 * resource id) and the wallpaper file of an applied theme that waits to be set ("pending_wallpaper").
 */
public class LauncherPreferences {

	private static final String PENDING_WALLPAPER = "pending_wallpaper";

	private static LauncherPreferences instance;

	private final SharedPreferences prefs;

	private LauncherPreferences(Context context) {
		prefs = context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized LauncherPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new LauncherPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public static LauncherPreferences getInstance() {
		return getInstance(UIAndroidHelper.getContext());
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * A stored string, else ""; "language" is the device's language until one is stored.
	 */
	public String getString(String key) {
		return prefs.getString(key, "language".equals(key) ? Locale.getDefault().getLanguage() : "");
	}

	/**
	 * The folder of the screen's resolution that resource paths start with ("path_prefix").
	 */
	public String getPathPrefix() {
		return prefs.getString("path_prefix", "");
	}

	public boolean hasPendingWallpaper() {
		return prefs.contains(PENDING_WALLPAPER);
	}

	public InputStream openWallpaperStream() throws IOException {
		return new FileInputStream(prefs.getString(PENDING_WALLPAPER, ""));
	}

	public Bitmap loadWallpaperBitmap() throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(prefs.getString(PENDING_WALLPAPER, ""));
		if (bitmap == null) {
			throw new IOException("No wallpaper image at " + prefs.getString(PENDING_WALLPAPER, ""));
		}
		return bitmap;
	}

	public void clearPendingWallpaper() {
		prefs.edit().remove(PENDING_WALLPAPER).commit();
	}
}
