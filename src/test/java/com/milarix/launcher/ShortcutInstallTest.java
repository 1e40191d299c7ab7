package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.launcher.sdk10.InstallShortcutReceiver;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules by which shortcuts reach the home screen: the receiver's duplicate rule, shortcuts that
 * come while the launcher is away, and the ad shortcuts that wait for the screen to go off.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutInstallTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	private void send(String action, String name, boolean duplicate) {
		Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/" + name))
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, name).putExtra("shortcutIcon", R.drawable.logo);
		app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra("duplicate", duplicate)
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app, R.drawable.logo)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aShortcutThatComesWhileTheLauncherIsAwayTakesTheNextFreeCellAndKeepsIt() {
		send(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "News", true);
		LauncherRun run = LauncherRun.startFromIcon();
		String shown = LauncherRun.describe(run.scene());
		assertEquals("page 1 (shown): [News @0,0] [Launcher @1,0]\n", shown.substring(0, shown.indexOf("page 2")));
		run.recreate();
		assertEquals(shown, LauncherRun.describe(run.scene()));
	}

	@Test
	public void aShortcutThatMayNotBeDuplicatedIsInstalledOnce() {
		LauncherRun run = LauncherRun.startFromIcon();
		send(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "News", false);
		send(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "News", false);
		send(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", true);
		send(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT, "Mail", true);
		run.frames.frame();
		String shown = LauncherRun.describe(run.scene());
		assertEquals("page 1 (shown): [Launcher @0,0] [News @1,0] [Mail @2,0] [Mail @3,0]\n",
				shown.substring(0, shown.indexOf("page 2")));
	}

	@Test
	public void eachPendingAdShortcutIsInstalledAtTheNextScreenOffOnly() {
		LauncherRun run = LauncherRun.startFromIcon();
		send(InstallShortcutReceiver.ACTION_INSTALL_AD_SHORTCUT, "Luck", false);
		send(InstallShortcutReceiver.ACTION_INSTALL_AD_SHORTCUT, "Games", false);
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			shadowOf(Looper.getMainLooper()).idle();
			run.frames.frame();
		}
		String shown = LauncherRun.describe(run.scene());
		assertEquals("page 1 (shown): [Launcher @0,0] [Luck @1,0] [Games @2,0]\n", shown.substring(0, shown.indexOf("page 2")));
	}
}
