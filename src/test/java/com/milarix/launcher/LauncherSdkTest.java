package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.melrelix.livesdk.modules.stat.table.StoreStatTable;
import com.melrelix.livesdk.utils.PreferenceHelper;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's facade into the SDK: the launcher's resume reaches the modules that listen for
 * it, and its screen on/off events the SDK's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSdkTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	@Test
	public void theLaunchersResumeAndScreenEventsReachTheSdksModules() {
		long before = System.currentTimeMillis();
		LauncherRun.startFromIcon();
		assertTrue(PreferenceHelper.getInstance().getLongValue("last_active_time") >= before);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Cursor cursor = app.getContentResolver().query(StoreStatTable.contentUri, new String[] {"desc"}, null, null, "_id");
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0)).append(' ');
		}
		cursor.close();
		assertEquals("2006 2005 ", rows.toString());
	}
}
