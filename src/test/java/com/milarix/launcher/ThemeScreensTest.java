package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrelix.livesdk.utils.PreferenceHelper;
import com.milarix.launcher.thememanger.ThemeDetailActivity;
import com.milarix.launcher.thememanger.ThemeManagerActivity;
import com.milarix.launcher.thememanger.ThemePagerAdapter;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The theme manager opened from the launcher: its list of themes with the current one ticked, its
 * apply button, the detail screen of a theme's previews, and an installed icon pack as a theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

	private static final String PACK = "com.example.iconpack";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;
	private ComponentName firstApp, secondApp;

	@Before
	public void installApps() throws Exception {
		app = RuntimeEnvironment.getApplication();
		firstApp = LauncherRun.installApp("App 01");
		secondApp = LauncherRun.installApp("App 02");
	}

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	/**
	 * An icon-pack app: the first app named by package/class in its arrays, the second by package in
	 * its GO-style arrays, each with a drawable of its own colour.
	 */
	private void installIconPack() {
		PackageInfo pack = new PackageInfo();
		pack.packageName = PACK;
		pack.applicationInfo = new android.content.pm.ApplicationInfo();
		pack.applicationInfo.packageName = PACK;
		pack.applicationInfo.nonLocalizedLabel = "Red Pack";
		shadowOf(app.getPackageManager()).installPackage(pack);
		final List<String> names = Arrays.asList("icon_packageandclass_names", "icon_imgnames",
				"go_icon_packgeandclass_names", "go_icon_imgnames", "one", "two");
		final String[][] arrays = { { firstApp.flattenToString().toLowerCase() }, { "one" },
				{ secondApp.getPackageName() }, { "two" } };
		Resources base = app.getResources();
		ShadowPackageManager.resources.put(PACK, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String packageName) {
				return PACK.equals(packageName) && names.contains(name) ? 0x7f990000 + names.indexOf(name) : 0;
			}

			@Override
			public String[] getStringArray(int id) {
				return arrays[id - 0x7f990000];
			}

			@Override
			public String getResourceName(int id) {
				return PACK + ":drawable/" + names.get(id - 0x7f990000);
			}

			@Override
			public InputStream openRawResource(int id, TypedValue value) {
				return new ByteArrayInputStream(ThemeJobsTest.png(ThemeJobsTest.ICON_SIZE, id == 0x7f990004 ? Color.RED : Color.BLUE));
			}
		});
	}

	/**
	 * The theme manager as the launcher's theme picker opens it.
	 */
	private ThemeManagerActivity openThemeManager(LauncherRun run) {
		run.controller.get().showThemePicker();
		Intent picker = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ThemeManagerActivity.class, picker).setup().get();
	}

	private static ListAdapter themeList(ThemeManagerActivity manager) {
		ViewPager pager = (ViewPager) manager.findViewById(R.id.lq_theme_pager);
		return ((ListFragment) ((ThemePagerAdapter) pager.getAdapter()).getItem(0)).getListAdapter();
	}

	private static View row(ListAdapter themes, String title, ViewGroup parent) {
		for (int i = 0; i < themes.getCount(); i++) {
			View row = themes.getView(i, null, parent);
			if (((TextView) row.findViewById(R.id.theme_title)).getText().toString().equals(title)) {
				return row;
			}
		}
		throw new AssertionError("no theme " + title);
	}

	private static boolean ticked(View row) {
		return row.findViewById(R.id.theme_current_tick).getVisibility() == View.VISIBLE
				&& !row.findViewById(R.id.theme_apply).isEnabled();
	}

	@Test
	public void theManagerListsTheThemesTicksTheCurrentOneAppliesAnotherAndPagesThroughItsPreviews() throws Exception {
		File themes = new File(app.getExternalFilesDir(null), "themes");
		themes.mkdirs();
		File blue = ThemeJobsTest.themeZip(new File(themes, "blue.zip"), firstApp.getPackageName());
		ThemeJobsTest.themeZip(new File(themes, "red.zip"), secondApp.getPackageName());
		LauncherRun run = LauncherRun.startFromIcon();
		app.sendBroadcast(new Intent("com.lqlauncher.changetheme").putExtra("theme_path", blue.getAbsolutePath()));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		ThemeManagerActivity manager = openThemeManager(run);
		ListAdapter list = themeList(manager);
		ViewGroup parent = (ViewGroup) manager.findViewById(R.id.lq_theme_pager);
		assertEquals(3, list.getCount());
		assertFalse(ticked(row(list, "Default", parent)));
		assertTrue(ticked(row(list, "blue", parent)));

		// A theme app's theme was the SDK's theme in use; the picker's Apply tells the SDK (no id).
		PreferenceHelper.getInstance().setString("current_theme", "ocean");
		row(list, "red", parent).findViewById(R.id.theme_apply).performClick();
		assertTrue(ticked(row(list, "red", parent)));
		assertFalse(ticked(row(list, "blue", parent)));
		assertEquals("", PreferenceHelper.getInstance().getString("current_theme"));
		manager.finish();
		ThemeJobsTest.comeBack(run);
		assertEquals(Color.RED, ThemeJobsTest.iconShown(run, secondApp));

		row(list, "blue", parent).findViewById(R.id.theme_privew).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		ThemeDetailActivity details = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
		Gallery previews = (Gallery) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, previews.getCount());
		previews.setSelection(1);
		View second = previews.getAdapter().getView(1, null, previews);
		ImageView image = (ImageView) second.findViewById(R.id.theme_detail_image);
		assertEquals(Color.YELLOW, ThemeJobsTest.centerPixel(((BitmapDrawable) image.getDrawable()).getBitmap()));
	}

	@Test
	public void anInstalledIconPackAppliedFromTheManagerGivesTheLaunchersIcons() throws Exception {
		installIconPack();
		LauncherRun run = LauncherRun.startFromIcon();
		ThemeManagerActivity manager = openThemeManager(run);
		ListAdapter list = themeList(manager);
		row(list, "Red Pack", (ViewGroup) manager.findViewById(R.id.lq_theme_pager)).findViewById(R.id.theme_apply).performClick();
		manager.finish();
		ThemeJobsTest.comeBack(run);
		assertEquals(Color.RED, ThemeJobsTest.iconShown(run, firstApp));
		assertEquals(Color.BLUE, ThemeJobsTest.iconShown(run, secondApp));
		assertTrue(LauncherRun.describe(run.scene()).contains("[App 01 @0,0] [App 02 @1,0]"));
	}
}
