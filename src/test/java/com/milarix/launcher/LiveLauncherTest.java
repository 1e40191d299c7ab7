package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher.sdk10.InstallShortcutReceiver;
import com.milarix.launcherframework.config.LauncherConfig;

import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's jobs, from its icon to its home screen of apps.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLauncherTest {

	private ComponentName firstApp;

	/** A dialer for the hotseat's first favorite, and 17 apps: one page full and one more. */
	@Before
	public void installApps() throws Exception {
		LauncherRun.installApp("Phone", new IntentFilter(Intent.ACTION_DIAL));
		for (int i = 1; i <= 17; i++) {
			ComponentName app = LauncherRun.installApp(String.format("App %02d", i));
			if (i == 1) {
				firstApp = app;
			}
		}
	}

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	@Test
	public void theIconOpensTheHomeScreenWithTheInstalledApps() {
		LauncherRun run = LauncherRun.startFromIcon();
		String shown = LauncherRun.describe(run.scene());
		assertTrue(shown, shown.startsWith("page 1 (shown): [App 01 @0,0] [App 02 @1,0] [App 03 @2,0] [App 04 @3,0] [App 05 @0,1]"));
		assertTrue(shown, shown.endsWith("[App 16 @3,3]\npage 2: [App 17 @0,0] [Launcher @1,0]\n"
				+ "page 3: [Search @0,0] [Clock @0,1] [Clear @2,1] [Weather @0,2]\nhotseat: [Phone @0,0]\npage control: dot 1 of 3 lit\n"));
	}

	@Test
	public void aTapStartsTheAppAndAFlingShowsTheNextPage() throws Exception {
		LauncherRun run = LauncherRun.startFromIcon();
		ItemNode first = (ItemNode) run.workspace().getPage(0).getChildAt(0);
		assertEquals("App 01", first.getInfo().title);
		run.tap(first);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(firstApp, started.getComponent());

		run.touch(400, 400, 330, 400, 260, 400, 190, 400);
		run.frames.framesUntil(() -> run.workspace().isScrollFinished());
		assertTrue(LauncherRun.describe(run.scene()).contains("page 2 (shown):"));
		assertEquals(1, LauncherRun.litDot(run.scene()));
	}

	@Test
	public void theItemsComeBackFromTheDatabaseWhenTheLauncherIsRecreated() throws Exception {
		LauncherRun run = LauncherRun.startFromIcon();
		String shown = LauncherRun.describe(run.scene());
		// Installed after the first start, it is not placed: installed apps are placed on the first start only.
		LauncherRun.installApp("App 00");
		run.recreate();
		assertEquals(shown, LauncherRun.describe(run.scene()));
	}

	@Test
	public void aScreenOffInstallsThePendingShortcutsOnTheHomeScreen() {
		LauncherRun run = LauncherRun.startFromIcon();
		Application app = RuntimeEnvironment.getApplication();
		Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/luck"))
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Try Luck").putExtra("shortcutIcon", R.drawable.logo);
		app.sendBroadcast(new Intent(InstallShortcutReceiver.ACTION_INSTALL_AD_SHORTCUT)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Try Luck").putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
		assertFalse(LauncherRun.describe(run.scene()).contains("Try Luck"));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
		assertTrue(LauncherRun.describe(run.scene()).contains("page 2: [App 17 @0,0] [Launcher @1,0] [Try Luck @2,0]\n"));
		assertEquals("", LauncherConfig.getPendingShortcuts(app));
	}
}
