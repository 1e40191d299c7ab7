package com.milarix.launcherframework.resources.theme;

import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.processor.DefaultThemeProcessor;

import java.io.File;

/**
 * Applies a theme pack given by the path of its zip.
 */
public class ThemeLoader {

	/**
	 * A zip with an "icon/" folder becomes the current theme; any other path leaves the current one.
	 */
	public static boolean applyThemePack(String path) {
		File file = new File(path);
		ThemeInfo theme = new ThemeInfo();
		theme.path = file.getAbsolutePath();
		String name = file.getName();
		theme.themeId = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		theme.title = theme.themeId;
		if (!file.isFile() || !new DefaultThemeProcessor().hasIcons(theme)) {
			LogUtils.error("ThemeLoader", "No theme pack at " + path);
			return false;
		}
		LauncherPreferences.getInstance().applyTheme(theme);
		return true;
	}
}
