package com.milarix.launcherframework.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher's side of the system wallpaper: sets it, hands out its image (kept until released),
 * and tells the scene that shows it when it changed.
 */
public class LiveWallpaperManager {

	private static LiveWallpaperManager instance;

	private final Context context;
	private final WallpaperManager wallpaperManager;
	private WallpaperSurface surface;
	private Drawable wallpaperDrawable;

	private LiveWallpaperManager(Context context) {
		this.context = context;
		wallpaperManager = WallpaperManager.getInstance(context);
	}

	public static synchronized LiveWallpaperManager getInstance() {
		Context context = UIAndroidHelper.getContext();
		if (instance == null || instance.context != context) {
			instance = new LiveWallpaperManager(context);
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

	/**
	 * The still wallpaper's image; read from its file when the manager hands none. Null when there
	 * is none.
	 */
	public synchronized Drawable getWallpaperDrawable() {
		if (wallpaperDrawable == null) {
			wallpaperDrawable = wallpaperManager.getDrawable();
		}
		if (wallpaperDrawable == null && Build.VERSION.SDK_INT >= 24) {
			try (ParcelFileDescriptor file = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
				Bitmap bitmap = file == null ? null : BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
				wallpaperDrawable = bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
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
