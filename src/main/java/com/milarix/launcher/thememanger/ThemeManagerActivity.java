package com.milarix.launcher.thememanger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;

import com.milarix.launcher.R;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The local themes (com.lqlauncher.LocalTheme): the default theme, the theme zips of the themes
 * folder (external files, "themes") and the installed icon-pack apps, the current one ticked.
 */
public class ThemeManagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.lq_theme_pager);
		ThemePagerAdapter adapter = new ThemePagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new LocalThemesFragment());
		pager.setAdapter(adapter);
		setContentView(pager);
	}

	static ArrayList<ThemeInfo> listThemes(Context context) {
		ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
		LauncherPreferences preferences = LauncherPreferences.getInstance(context);
		ThemeInfo defaultTheme = preferences.getDefaultTheme();
		defaultTheme.resourcePath = context.getString(R.string.lq_theme_default);
		themes.add(defaultTheme);
		File[] zips = new File(context.getExternalFilesDir(null), "themes").listFiles();
		if (zips != null) {
			for (File zip : zips) {
				if (zip.getName().endsWith(".zip")) {
					ThemeInfo theme = new ThemeInfo();
					theme.path = zip.getAbsolutePath();
					theme.themeId = zip.getName().substring(0, zip.getName().length() - 4);
					theme.fileList = ThemeImageLoader.listPreviews(theme.path);
					themes.add(theme);
				}
			}
		}
		PackageManager packageManager = context.getPackageManager();
		for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
			try {
				Resources res = packageManager.getResourcesForApplication(app);
				if (res.getIdentifier("icon_packageandclass_names", "array", app.packageName) != 0
						|| res.getIdentifier("go_icon_packgeandclass_names", "array", app.packageName) != 0) {
					ThemeInfo theme = new ThemeInfo();
					theme.packageName = app.packageName;
					theme.themeId = app.packageName;
					theme.resourcePath = String.valueOf(app.loadLabel(packageManager));
					themes.add(theme);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// uninstalled meanwhile
			}
		}
		ThemeInfo current = preferences.getCurrentTheme();
		for (ThemeInfo theme : themes) {
			theme.enabled = theme.isSameTheme(current);
		}
		return themes;
	}

	public static class LocalThemesFragment extends ListFragment implements TitleProvider {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			ThemeListAdapter adapter = new ThemeListAdapter(getActivity());
			adapter.addAll(listThemes(getActivity()));
			setListAdapter(adapter);
		}

		@Override
		public String getTitle() {
			return getString(R.string.lq_theme_title);
		}
	}
}
