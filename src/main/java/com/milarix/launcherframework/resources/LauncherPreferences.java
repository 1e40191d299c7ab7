package com.milarix.launcherframework.resources;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.resources.processor.DefaultThemeProcessor;
import com.milarix.launcherframework.resources.processor.GoIconThemeLoader;
import com.milarix.launcherframework.resources.processor.IconThemeLoader;
import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * The launcher's resource settings: the default database to start from ("custom_launcher", a raw
 * resource id), the applied theme, and the wallpaper file of an applied theme that waits to be set
 * ("pending_wallpaper").
 * <p>
 * A theme is the default one (the apps' own icons), a theme zip (icons "icon/[author]&lt;package&gt;.png",
 * wallpaper "wallpaper.jpg" or "wallpaper.png") or an installed icon-pack app (its arrays
 * icon_packageandclass_names / icon_imgnames and the GO-style go_icon_packgeandclass_names /
 * go_icon_imgnames pair "package/class" or "package" names with its drawables).
 */
public class LauncherPreferences {

	private static final String PENDING_WALLPAPER = "pending_wallpaper";
	private static final String THEME_PATH = "theme_path";
	private static final String THEME_PACKAGE = "theme_package";
	private static final String THEME_ID = "theme_id";
	private static final String THEME_AUTHOR = "theme_author";
	private static final String[] WALLPAPER_ENTRIES = { "wallpaper.jpg", "wallpaper.png" };

	private final Context context;
	private final DefaultThemeProcessor themeProcessor = new DefaultThemeProcessor();
	/** The icon pack's names to drawables, for the pack in iconPackage. */
	private final HashMap<String, String> iconPackMap = new HashMap<String, String>();
	private String iconPackage;
	private Resources iconPackResources;

	private static LauncherPreferences instance;

	private final SharedPreferences prefs;

	private LauncherPreferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized LauncherPreferences getInstance(Context context) {
		// A new application context (a new process; a new test's application) reads its own settings.
		if (instance == null || instance.context != context.getApplicationContext()) {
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

	/**
	 * The folder of the screen's density that theme assets and atlases are kept under, e.g. "hdpi/".
	 */
	public String getResolution() {
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		if (dpi >= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi/";
		} else if (dpi >= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi/";
		} else if (dpi >= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi/";
		}
		return "mdpi/";
	}

	/**
	 * What the paths of the screen's own atlases begin with: its density folder.
	 */
	public String getPathPrefix() {
		return getResolution();
	}

	/**
	 * The built-in theme: the apps' own icons.
	 */
	public ThemeInfo getDefaultTheme() {
		ThemeInfo theme = new ThemeInfo();
		theme.themeId = "default";
		theme.builtIn = true;
		return theme;
	}

	/**
	 * The applied theme; the default one until another is applied.
	 */
	public ThemeInfo getCurrentTheme() {
		ThemeInfo theme = getDefaultTheme();
		theme.path = prefs.getString(THEME_PATH, "");
		theme.packageName = prefs.getString(THEME_PACKAGE, "");
		theme.themeId = prefs.getString(THEME_ID, theme.themeId);
		theme.author = prefs.getString(THEME_AUTHOR, "");
		theme.builtIn = theme.path.length() == 0 && theme.packageName.length() == 0;
		theme.enabled = true;
		return theme;
	}

	/**
	 * Makes the theme the current one: a theme zip is kept as files/current_theme_backup (where
	 * ThemeInfo.getThemePath looks when the zip is gone) and its wallpaper waits to be set. The
	 * launcher shows the theme's icons when it comes back.
	 */
	public void applyTheme(ThemeInfo theme) {
		clearPendingWallpaper();
		if (theme.path != null && theme.path.length() > 0) {
			File backup = new File(context.getFilesDir(), "current_theme_backup");
			try {
				if (!backup.getAbsolutePath().equals(new File(theme.path).getAbsolutePath())) {
					FileUtils.copyStream(new FileInputStream(theme.path), backup);
				}
				for (String entry : WALLPAPER_ENTRIES) {
					InputStream wallpaper = themeProcessor.openThemedStream(theme, entry);
					if (wallpaper != null) {
						File file = new File(context.getFilesDir(), "theme_wallpaper");
						FileUtils.copyStream(wallpaper, file);
						prefs.edit().putString(PENDING_WALLPAPER, file.getAbsolutePath()).commit();
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		prefs.edit().putString(THEME_PATH, theme.path == null ? "" : theme.path)
				.putString(THEME_PACKAGE, theme.packageName == null ? "" : theme.packageName)
				.putString(THEME_ID, theme.themeId == null ? "" : theme.themeId)
				.putString(THEME_AUTHOR, theme.author == null ? "" : theme.author).commit();
		LauncherConfig.setThemeApplyPending(context, true);
	}

	/**
	 * The current theme's icon for the activity, or null when the theme has none for it.
	 */
	public Bitmap getThemeIcon(ComponentName component) {
		ThemeInfo theme = getCurrentTheme();
		if (theme.packageName.length() > 0) {
			if (!theme.packageName.equals(iconPackage)) {
				loadIconPack(theme.packageName);
			}
			String name = iconPackMap.get(component.flattenToString().toLowerCase());
			if (name == null) {
				name = iconPackMap.get(component.getPackageName().toLowerCase());
			}
			return name == null ? null : new IconThemeLoader().loadIconBitmap(iconPackResources, iconPackage, name);
		} else if (theme.path.length() > 0) {
			return themeProcessor.loadThemedIcon(theme, component.getPackageName());
		}
		return null;
	}

	private void loadIconPack(String packageName) {
		iconPackage = packageName;
		try {
			iconPackResources = context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			iconPackResources = null;
		}
		new IconThemeLoader().loadIconMap(iconPackResources, packageName, iconPackMap);
		new GoIconThemeLoader().loadIconMap(iconPackResources, packageName, iconPackMap);
	}
}
