package com.milarix.launcherframework.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The launcher's stored settings: the shortcuts waiting to be installed, a theme applied while
 * the launcher was away, how an item is added to a full home screen, and the hidden apps.
 */
public class LauncherConfig {

	private static final String PENDING_SHORTCUTS = "pending_shortcuts";
	private static final String THEME_APPLY_PENDING = "theme_apply_pending";
	private static final String ADD_ITEM_OPTION = "add_item_option";
	private static final String HIDDEN_APPS = "hidden_apps";
	private static final String COLOR_WALLPAPER_ENABLED = "color_wallpaper_enabled";
	private static final String WALLPAPER_COLOR = "wallpaper_color";
	private static final String WALLPAPER_PATH = "wallpaper_path";

	/**
	 * The intent URIs of the waiting shortcuts, joined by "@"; each intent carries the shortcut's
	 * name (Intent.EXTRA_SHORTCUT_NAME) and the drawable id of its icon ("shortcutIcon").
	 */
	public static String getPendingShortcuts(Context context) {
		return prefs(context).getString(PENDING_SHORTCUTS, "");
	}

	public static void addPendingShortcut(Context context, String intentUri) {
		String pending = getPendingShortcuts(context);
		prefs(context).edit()
				.putString(PENDING_SHORTCUTS, TextUtils.isEmpty(pending) ? intentUri : pending + "@" + intentUri)
				.commit();
	}

	public static void clearPendingShortcuts(Context context) {
		prefs(context).edit().remove(PENDING_SHORTCUTS).commit();
	}

	public static boolean isThemeApplyPending(Context context) {
		return prefs(context).getBoolean(THEME_APPLY_PENDING, false);
	}

	public static void setThemeApplyPending(Context context, boolean pending) {
		prefs(context).edit().putBoolean(THEME_APPLY_PENDING, pending).commit();
	}

	/**
	 * How an item that finds no free cell is added (0: on a new page).
	 */
	public static int getAddItemOption(Context context) {
		return prefs(context).getInt(ADD_ITEM_OPTION, 0);
	}

	/**
	 * The flattened ComponentNames of the hidden apps, joined by ",".
	 */
	public static String getHiddenApps(Context context) {
		return prefs(context).getString(HIDDEN_APPS, "");
	}

	/**
	 * Whether the next wallpaper change sets the chosen colour rather than the theme's wallpaper.
	 */
	public static boolean isColorWallpaperEnabled(Context context) {
		return prefs(context).getBoolean(COLOR_WALLPAPER_ENABLED, false);
	}

	public static void setColorWallpaperEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(COLOR_WALLPAPER_ENABLED, enabled).commit();
	}

	public static int getWallpaperColor(Context context) {
		return prefs(context).getInt(WALLPAPER_COLOR, 0);
	}

	/**
	 * Keeps the colour (0xAARRGGBB) chosen for the wallpaper; the next wallpaper change sets it.
	 */
	public static void setWallpaperColor(Context context, int color) {
		prefs(context).edit().putInt(WALLPAPER_COLOR, color).putBoolean(COLOR_WALLPAPER_ENABLED, true).commit();
	}

	/**
	 * The file of the wallpaper picked from the launcher's own ones; "" for a theme's or a colour.
	 */
	public static void setWallpaperPath(Context context, String path) {
		prefs(context).edit().putString(WALLPAPER_PATH, path).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
