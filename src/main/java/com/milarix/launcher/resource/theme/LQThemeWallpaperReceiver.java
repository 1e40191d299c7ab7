/*
 * Applies a wallpaper on a background thread each time the receiver fires. It tries the sources in
 * order: a solid colour from launcher config, then the theme's pending wallpaper (first as a
 * stream, then as a bitmap), then a default colour from resources. Each successful path returns at
 * once, so a later source is tried only when an earlier one is off, empty or fails.
 * sendThemeWallpaperChanged is the static call other classes use to request this work.
 */
package com.milarix.launcher.resource.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.milarix.launcher.R;
import com.milarix.launcher.nqsdk.NqSdkBridge;
import com.milarix.launcher.wallpaper.utils.WallpaperColorUtils;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.wallpaper.LiveWallpaperManager;
import com.melrelix.livesdk.modules.defaultlauncher.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class LQThemeWallpaperReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// Decoding images and setting the wallpaper happen on this thread, so onReceive returns as
		// soon as the thread starts.
		Thread thread = new Thread() {
			@Override
			public void run() {
				LiveWallpaperManager wm = LiveWallpaperManager.getInstance();

				try {
					if (LauncherConfig.isColorWallpaperEnabled(context)) {
						NqSdkBridge.refreshWallpaper(context);
						int color = LauncherConfig.getWallpaperColor(context);
						LogUtils.debug("shibin", "LiveLauncher.onApplyWallpaper()====" + color);
						// Splits the packed colour into channels, e.g. 0xff104474 gives r 16, g
						// 68, b 116; the alpha byte is dropped.
						int r = (color & 0xff0000) >> 16;
						int g = (color & 0xff00) >> 8;
						int b = color & 0xff;
						Bitmap bmp = WallpaperColorUtils.createColorBitmap(r, g, b);
						wm.setWallpaper(bmp);
						// The flag is turned off after applying, so the next broadcast falls
						// through to the theme wallpaper instead of repainting the colour.
						LauncherConfig.setColorWallpaperEnabled(context, false);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				LauncherPreferences res = LauncherPreferences.getInstance();

				// 查询主题中的壁纸
				if (res.hasPendingWallpaper()) {
					InputStream is = null;
					try {
						is = res.openWallpaperStream();
						if (is != null) {
							wm.setWallpaper(is);
							// On success the saved wallpaper path and the pending mark are
							// cleared, so the same theme wallpaper is not applied again.
							LiveWallpaperManager.clearCache();
							LauncherConfig.setWallpaperPath(context, "");
							res.clearPendingWallpaper();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					try {
						Bitmap wallpaper = res.loadWallpaperBitmap();
						if (wallpaper != null) {
							wm.setWallpaper(wallpaper);
							LiveWallpaperManager.clearCache();
							LauncherConfig.setWallpaperPath(context, "");
							res.clearPendingWallpaper();
							return;
						}
						// A null bitmap still clears the pending mark, then falls through to the
						// default colour below.
						res.clearPendingWallpaper();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						String colorStr = context.getString(R.string.live_color_wallpaper_default);
						if (!StringUtils.isEmpty(colorStr)) {
							// The three substrings read the normalized value as RRGGBB, so it
							// needs at least six hex digits.
							colorStr = WallpaperColorUtils.normalizeColor(colorStr);
							int r = Integer.valueOf(colorStr.substring(0, 2), 16);
							int g = Integer.valueOf(colorStr.substring(2, 4), 16);
							int b = Integer.valueOf(colorStr.substring(4, 6), 16);
							Bitmap bmp = WallpaperColorUtils.createColorBitmap(r, g, b);
							wm.setWallpaper(bmp);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		};
		thread.start();
	}

	/**
	 * Sends an implicit broadcast with this action; ZteColorChangedReceiver calls it right after
	 * saving a new colour.
	 */
	public static void sendThemeWallpaperChanged(Context context) {
		context.sendBroadcast(new Intent("lq_theme_wallpaper_change"));
	}

}
