package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeLoader;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The system wallpaper: set by the theme wallpaper broadcast in each of its modes and by the ZTE
 * colour broadcast, and shown behind the home screen, following the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	/**
	 * Sends the broadcast and waits for its receiver's thread to set the wallpaper to the colour and
	 * to finish.
	 */
	private void sendAndWaitForWallpaper(Intent broadcast, int color, BooleanSupplier finished) throws InterruptedException {
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && !(ThemeJobsTest.wallpaperPixel() == color && finished.getAsBoolean()); i++) {
			Thread.sleep(50);
		}
		assertEquals(color, ThemeJobsTest.wallpaperPixel());
	}

	@Test
	public void theZteColourIsStoredAndSetAsTheWallpaperOnce() throws Exception {
		int chosen = 0xff802040;
		sendAndWaitForWallpaper(new Intent("com.zte.mifavorlauncher.support.COLOR_SETTED").putExtra("myColor", chosen), chosen,
				() -> !LauncherConfig.isColorWallpaperEnabled(app));
		assertEquals(chosen, LauncherConfig.getWallpaperColor(app));
		assertFalse(LauncherConfig.isColorWallpaperEnabled(app));
	}

	@Test
	public void theThemeWallpaperBroadcastSetsTheAppliedThemesWallpaper() throws Exception {
		File zip = ThemeJobsTest.themeZip(folder.newFile("blue.zip"), "com.example.none");
		ThemeLoader.applyThemePack(zip.getAbsolutePath());
		sendAndWaitForWallpaper(new Intent("lq_theme_wallpaper_change"), ThemeJobsTest.PACK_WALLPAPER,
				() -> !LauncherPreferences.getInstance(app).hasPendingWallpaper());
		assertFalse(LauncherPreferences.getInstance(app).hasPendingWallpaper());
	}

	private static Node wallpaperOf(LiveMainScene scene) {
		for (int i = 0; i < scene.getChildrenCount(); i++) {
			Node child = scene.getChildAt(i);
			if (child.getWidth() == 2 * scene.getWidth()) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void theSceneShowsTheWallpaperBehindTheHomeScreenAndFollowsThePages() throws Exception {
		for (int i = 1; i <= 17; i++) {
			LauncherRun.installApp(String.format("App %02d", i));
		}
		Bitmap wallpaper = Bitmap.createBitmap(960, 800, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(Color.GREEN);
		WallpaperManager.getInstance(app).setBitmap(wallpaper);
		LauncherRun run = LauncherRun.startFromIcon();
		LiveMainScene scene = run.scene();
		Node shown = wallpaperOf(scene);
		assertNotNull(shown);
		assertEquals(0, scene.getChildren().indexOf(shown));
		assertEquals(0, shown.getX(), 0.5f);

		run.touch(400, 400, 330, 400, 260, 400, 190, 400);
		run.frames.framesUntil(() -> run.workspace().isScrollFinished());
		// One page on of the pages' span (two pages of apps, the LQ widgets' page): the wallpaper's width over two.
		float offset = -scene.getWidth() / (run.workspace().getPageCount() - 1);
		assertEquals(3, run.workspace().getPageCount());
		assertEquals(offset, shown.getX(), 0.5f);

		// A new wallpaper takes the old one's place, where the pages put it.
		sendAndWaitForWallpaper(new Intent("com.zte.mifavorlauncher.support.COLOR_SETTED").putExtra("myColor", Color.BLUE),
				Color.BLUE, () -> !LauncherConfig.isColorWallpaperEnabled(app));
		run.frames.framesUntil(() -> wallpaperOf(scene) != shown);
		assertEquals(offset, wallpaperOf(scene).getX(), 0.5f);
	}
}
