package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.milarix.uiengine.nodes.UIStage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The two foreground services that keep the launcher's process in the foreground while it is
 * stopped, started and stopped as the system would: one instance of each, stopped by stopService or
 * stopSelf.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServicesTest {

	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	@SuppressWarnings("unchecked")
	private void runServices() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = app.getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = running.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				running.put(name, service);
			}
			service.withIntent(intent).startCommand(0, 1);
			for (Intent stopped; (stopped = app.getNextStoppedService()) != null;) {
				destroy(stopped.getComponent().getClassName());
			}
			for (String other : running.keySet().toArray(new String[0])) {
				if (shadowOf(running.get(other).get()).isStoppedBySelf()) {
					destroy(other);
				}
			}
		}
	}

	private void destroy(String name) {
		ServiceController<? extends Service> service = running.remove(name);
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void whileTheLauncherIsStoppedTheServicesHoldTheForegroundUntilItStartsAgain() throws Exception {
		LauncherRun run = LauncherRun.startFromIcon();
		runServices();
		assertTrue(running.isEmpty());

		run.controller.pause().stop();
		runServices();
		assertEquals(1, running.size());
		Service foreground = running.get(LiveForegroundService.class.getName()).get();
		assertEquals(2243, shadowOf(foreground).getLastForegroundNotificationId());

		run.controller.start();
		runServices();
		assertTrue(running.keySet().toString(), running.isEmpty());
	}
}
