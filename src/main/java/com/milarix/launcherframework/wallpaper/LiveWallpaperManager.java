package com.milarix.launcherframework.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher's side of the system wallpaper: sets it, hands out its image (kept until released),
 * and tells the scene that shows it when it changed.
 */
public class LiveWallpaperManager {

	private static LiveWallpaperManager instance;

	private final WallpaperManager wallpaperManager;
	private WallpaperSurface surface;
	private Drawable wallpaperDrawable;

	private LiveWallpaperManager(Context context) {
		wallpaperManager = WallpaperManager.getInstance(context);
	}

	public static synchronized LiveWallpaperManager getInstance() {
		if (instance == null) {
			instance = new LiveWallpaperManager(UIAndroidHelper.getContext());
		}
		return instance;
	}

	public void setWallpaperSurface(WallpaperSurface surface) {
		this.surface = surface;
	}

	public void setWallpaper(Bitmap bitmap) throws IOException {
		wallpaperManager.setBitmap(bitmap);
		wallpaperChanged();
	}

	public void setWallpaper(InputStream in) throws IOException {
		wallpaperManager.setStream(in);
		wallpaperChanged();
	}

	/**
	 * Forgets the image of the wallpaper that was read, so that the next one is read anew.
	 */
	public static void clearCache() {
		if (instance != null) {
			instance.releaseWallpaperDrawable();
		}
	}

	/** The live wallpaper's info; null for a still image. */
	public WallpaperInfo getWallpaperInfo() {
		return wallpaperManager.getWallpaperInfo();
	}

	public synchronized Drawable getWallpaperDrawable() {
		if (wallpaperDrawable == null) {
			wallpaperDrawable = wallpaperManager.getDrawable();
		}
		return wallpaperDrawable;
	}

	public synchronized void releaseWallpaperDrawable() {
		wallpaperDrawable = null;
		wallpaperManager.forgetLoadedWallpaper();
	}

	private void wallpaperChanged() {
		releaseWallpaperDrawable();
		final WallpaperSurface target = surface;
		if (target != null) {
			UIAndroidHelper.runOnGdxUiThread(new Runnable() {
				@Override
				public void run() {
					target.onWallpaperChanged();
				}
			});
		}
	}
}
