package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.launcher.sdk10.InstallShortcutReceiver;
import com.milarix.launcher.shortcut.ClearActivity;
import com.milarix.launcher.shortcut.ThemeActivity;
import com.milarix.launcher.shortcut.TryLuckShortcutActivity;
import com.melrelix.livesdk.modules.tryluck.TryLuckActivity;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The CREATE_SHORTCUT activities: each answers with its shortcut; installed on the home screen and
 * tapped, the shortcut does its job.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutActivitiesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	/**
	 * Asks the activity for its shortcut, installs the answer as the system installs shortcuts,
	 * and taps its icon on the home screen.
	 */
	private void createInstallAndTap(LauncherRun run, Class<? extends Activity> creator, String title) {
		Activity activity = Robolectric.buildActivity(creator, new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent answer = shadowOf(activity).getResultIntent();
		assertEquals(title, answer.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		app.sendBroadcast(new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT).putExtras(answer));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
		run.tap(find(run.scene(), title));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ItemNode find(Node node, String title) {
		if (node instanceof ItemNode && title.equals(String.valueOf(((ItemNode) node).getInfo().title))) {
			return (ItemNode) node;
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			ItemNode found = find(node.getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theClearShortcutKillsTheBackgroundAppsAndTellsWhatItFreed() {
		ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		own.pkgList = new String[] { app.getPackageName() };
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.mail", 2, null);
		other.pkgList = new String[] { "com.example.mail", "com.example.news" };
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setProcesses(Arrays.asList(own, other));
		LauncherRun run = LauncherRun.startFromIcon();

		createInstallAndTap(run, ClearActivity.class, "Clear");
		assertEquals("2 apps closed, 1M freed", ShadowToast.getTextOfLatestToast());
		assertEquals("com.example.news", shadowOf(activities).getBackgroundPackage());
	}

	@Test
	public void theThemeShortcutOpensTheLocalThemes() {
		LauncherRun run = LauncherRun.startFromIcon();
		shadowOf(app).clearNextStartedActivities();
		createInstallAndTap(run, ThemeActivity.class, "Themes");
		assertEquals("com.lqlauncher.LocalTheme", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void theTryLuckShortcutOpensTryLuck() {
		LauncherRun run = LauncherRun.startFromIcon();
		shadowOf(app).clearNextStartedActivities();
		createInstallAndTap(run, TryLuckShortcutActivity.class, "Try luck");
		assertEquals(TryLuckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
