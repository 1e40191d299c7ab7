package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BANDGE_LAUNCHER: a sign on the home screen icon of the app that the broadcast names.
 */
@RunWith(RobolectricTestRunner.class)
public class IconSignTest {

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	private static void sendSign(LauncherRun run, String packageName) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.milarix.launcher.action.BANDGE_LAUNCHER").putExtra("package", packageName));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
	}

	@Test
	public void theNamedAppsIconGetsASignAndAnAppNotOnTheHomeScreenChangesNothing() throws Exception {
		ComponentName mail = LauncherRun.installApp("Mail");
		LauncherRun run = LauncherRun.startFromIcon();
		ItemNode icon = ShortcutActivitiesTest.find(run.scene(), "Mail");
		ItemNode launcher = ShortcutActivitiesTest.find(run.scene(), "Launcher");
		int children = icon.getChildrenCount();

		sendSign(run, "com.example.absent");
		assertEquals(children, icon.getChildrenCount());

		sendSign(run, mail.getPackageName());
		assertEquals(children + 1, icon.getChildrenCount());
		assertEquals(children, launcher.getChildrenCount());
		sendSign(run, mail.getPackageName());
		assertEquals(children + 1, icon.getChildrenCount());
	}
}
