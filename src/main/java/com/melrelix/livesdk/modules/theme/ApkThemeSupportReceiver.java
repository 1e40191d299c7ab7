/*
 * Handles a broadcast that names another package, opens that package's context and copies the
 * first file under its assets/theme folder into this app's private apk_theme.zip. It then builds a
 * ThemeInfo whose id is that file name without its extension and whose path is the copy, and
 * applyTheme broadcasts the path, sets the default wallpaper and records the theme id.
 */
package com.melrelix.livesdk.modules.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ApkThemeSupportReceiver extends BroadcastReceiver {

	private static final Logger logger = LoggerFactory.getLogger("Theme");

	@Override
	public void onReceive(Context context, Intent intent) {
		String fromApkPkg = intent.getStringExtra("pkg");
		logger.debug("收到主题apk广播，来自" + fromApkPkg);
		if (!TextUtils.isEmpty(fromApkPkg)) {
			try {
				Context themeApkContext = context.createPackageContext(fromApkPkg, Context.CONTEXT_IGNORE_SECURITY);
				AssetManager assets = themeApkContext.getAssets();
				// Only index 0 of the listing is used. An empty folder throws here, and the catch
				// below logs it.
				String themeZip = assets.list("theme")[0];
				String themId = themeZip;
				// For a name with a leading dot, such as .zip, the index is 0, so the whole name
				// is kept; theme.zip gives theme.
				int suffixIndex = themeZip.lastIndexOf('.');
				if (suffixIndex > 0) {
					themId = themeZip.substring(0, suffixIndex);
				}

				FileOutputStream os = context.openFileOutput("apk_theme.zip", Context.MODE_PRIVATE);
				InputStream zipStream = assets.open("theme/" + themeZip);
				FileUtil.copyStream(zipStream, os);
				ThemeInfo theme = new ThemeInfo();
				theme.setId(themId);
				File themeDestFile = new File(context.getFilesDir(), "apk_theme.zip");
				theme.setPath(themeDestFile.getAbsolutePath());
				applyTheme(context, theme);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	private boolean applyTheme(Context context, ThemeInfo theme) {
		boolean result = false;
		// The do-while(false) lets a null theme or an empty path break straight out to returning
		// false.
		do {
			if (theme == null || TextUtils.isEmpty(theme.getPath())) {
				break;
			}

			Intent i = new Intent();
			i.setAction("com.lqlauncher.changetheme");
			i.putExtra("theme_path", theme.getPath());
			context.sendBroadcast(i);

			WallpaperManager.getInstance(context).setWallpaper(
		            "wallpaper_default");
			result = true;
			ThemeManager.getInstance(context).setTheme(theme.getId());
		} while (false);

		return result;
	}
}
