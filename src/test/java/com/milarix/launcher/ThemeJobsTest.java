package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.uiengine.GLFrames;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Themes from the running launcher: a theme zip applied by the change-theme broadcast, the default
 * theme back, and a path that is no theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

	static final int PACK_ICON = Color.RED, PACK_WALLPAPER = Color.GREEN;
	/** The launcher's icon size (Robolectric's canvas draws a bitmap unscaled). */
	static final int ICON_SIZE = 48;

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
	 * A theme zip: the icon folder with the first app's icon, a wallpaper and two preview images.
	 */
	static File themeZip(File zip, String firstAppPackage) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("icon/"));
			put(out, "icon/" + firstAppPackage + ".png", ICON_SIZE, PACK_ICON);
			put(out, "wallpaper.png", 12, PACK_WALLPAPER);
			put(out, "preview/1.png", 6, Color.BLUE);
			put(out, "preview/2.png", 7, Color.YELLOW);
		}
		return zip;
	}

	static byte[] png(int size, int color) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream out, String name, int size, int color) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		out.write(png(size, color));
	}

	static int centerPixel(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int wallpaperPixel() {
		ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));
		Bitmap wallpaper = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
		return wallpaper == null ? 0 : centerPixel(wallpaper);
	}

	/**
	 * The user comes back to the home screen: the launcher resumes, and is made again on a new GL
	 * surface when the theme changed.
	 */
	static void comeBack(LauncherRun run) {
		run.controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		run.frames = new GLFrames();
		run.frames.frame();
	}

	static int iconShown(LauncherRun run, ComponentName component) {
		Launcher launcher = (Launcher) run.scene().getActivity();
		return centerPixel(launcher.getIconCache().getIcon(new Intent().setComponent(component)));
	}

	private void changeTheme(String path) {
		app.sendBroadcast(new Intent("com.lqlauncher.changetheme").putExtra("theme_path", path));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theChangeThemeBroadcastAppliesAThemeZipAndDefaultBringsTheAppsIconsBack() throws Exception {
		LauncherRun run = LauncherRun.startFromIcon();
		int ownIcon = iconShown(run, firstApp);
		int secondOwnIcon = iconShown(run, secondApp);
		File zip = themeZip(folder.newFile("blue.zip"), firstApp.getPackageName());

		changeTheme(zip.getAbsolutePath());
		comeBack(run);
		assertEquals(PACK_ICON, iconShown(run, firstApp));
		// An app the pack has no icon for keeps its own.
		assertEquals(secondOwnIcon, iconShown(run, secondApp));
		assertEquals(PACK_WALLPAPER, wallpaperPixel());
		assertTrue(LauncherConfig.isThemeApplyPending(app));
		assertTrue(LauncherRun.describe(run.scene()).contains("[App 01 @0,0] [App 02 @1,0]"));

		// The pack is kept: the theme's icons stay when the zip is gone.
		assertTrue(zip.delete());
		assertTrue(new File(app.getFilesDir(), "current_theme_backup").isFile());
		changeTheme(folder.newFile("notes.txt").getAbsolutePath());
		changeTheme(new File(folder.getRoot(), "missing.zip").getAbsolutePath());
		assertEquals(zip.getAbsolutePath(), LauncherPreferences.getInstance(app).getCurrentTheme().path);

		changeTheme("default");
		comeBack(run);
		assertEquals(ownIcon, iconShown(run, firstApp));
		assertFalse(ownIcon == PACK_ICON);
		assertNotNull(run.scene());
	}
}
