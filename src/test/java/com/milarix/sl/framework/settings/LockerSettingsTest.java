package com.milarix.sl.framework.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.GestureOverlayView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.milarix.sl.framework.FrameworkService;
import com.milarix.sl.framework.R;
import com.milarix.sl.framework.database.GestureDatabase;
import com.milarix.sl.framework.gesture.GestureStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The locker's settings screen: its switches, and the screens it opens for the unlock type, the
 * background and the gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void clickRow(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.sl_settings_choose_dialog_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens a screen by a click and runs it; returns its request. */
	private static ShadowActivity.IntentForResult open(Activity from, int clicked, Class<?> screen, int requestCode) {
		from.findViewById(clicked).performClick();
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	/** Hands a finished screen's result back to the screen that opened it. */
	private static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void theSwitchesShowTheStoredSettingsAndAChangeIsStored() {
		SettingsPrefs.setUnlockSound(app, false);
		SettingsPrefs.setDisableHomekey(app, true);
		SettingsActivity settings = start(SettingsActivity.class, null);
		assertEquals(FrameworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(((SwitchButton) settings.findViewById(R.id.sl_settings_sound_effect_switch)).isChecked());
		assertTrue(((SwitchButton) settings.findViewById(R.id.sl_settings_app_shortcut_switch)).isChecked());
		assertTrue(((SwitchButton) settings.findViewById(R.id.sl_settings_homekey_switch)).isChecked());
		assertFalse(((SwitchButton) settings.findViewById(R.id.sl_settings_disable_feature_switch)).isChecked());
		assertEquals("Drag", text(settings, R.id.sl_settings_unlock_type_summary));

		settings.findViewById(R.id.sl_settings_homekey_layout).performClick();
		assertFalse(SettingsPrefs.isHomeKeyDisabled(app, true));
		settings.findViewById(R.id.sl_settings_disable_feature_layout).performClick();
		assertTrue(SettingsPrefs.isLockerDisabled(app, false));
		assertEquals(FrameworkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withNoGestureSelectedTheGestureUnlockFallsBackToTheDefault() {
		SettingsPrefs.setUnlockType(app, 3);
		SettingsActivity settings = start(SettingsActivity.class, null);
		assertEquals("No gesture selected", text(settings, R.id.sl_settings_gesture_config_summary));
		assertEquals(1, SettingsPrefs.getUnlockType(app, 0));
		assertFalse(app.getSharedPreferences("lq.locker", 0).getBoolean("gesture_enable", true));
	}

	@Test
	public void theUnlockTypeAndBackgroundScreensReturnTheChoice() {
		SettingsActivity settings = start(SettingsActivity.class, null);
		ShadowActivity.IntentForResult request = open(settings, R.id.sl_settings_unlock_type_layout,
				SettingsChooseUnlockTypeActivity.class, 256);
		SettingsChooseUnlockTypeActivity types = start(SettingsChooseUnlockTypeActivity.class, request.intent);
		clickRow(types, 3);
		assertEquals("No gesture selected", ShadowToast.getTextOfLatestToast());
		assertFalse(types.isFinishing());
		clickRow(types, 0);
		returnResult(settings, request, types);
		assertEquals("Ripple", text(settings, R.id.sl_settings_unlock_type_summary));
		assertEquals(0, SettingsPrefs.getUnlockType(app, 1));

		request = open(settings, R.id.sl_settings_locker_background_layout, SettingsChooseBackgroundActivity.class, 257);
		SettingsChooseBackgroundActivity backgrounds = start(SettingsChooseBackgroundActivity.class, request.intent);
		clickRow(backgrounds, 2);
		returnResult(settings, request, backgrounds);
		assertEquals("Custom background", text(settings, R.id.sl_settings_locker_background_summary));
		assertEquals(2, SettingsPrefs.getBackgroundType(app, 1));
	}

	@Test
	public void aGestureIsDrawnNamedBoundToAnAppSavedAndChosen() {
		ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps).nonLocalizedLabel = "Maps";
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, main);

		SettingsActivity settings = start(SettingsActivity.class, null);
		ShadowActivity.IntentForResult chooseRequest = open(settings, R.id.sl_settings_gesture_config_layout,
				SettingsChooseGestureActivity.class, 258);
		SettingsChooseGestureActivity choose = start(SettingsChooseGestureActivity.class, chooseRequest.intent);
		ShadowActivity.IntentForResult addRequest = open(choose, R.id.sl_settings_choose_dialog_button_add,
				SettingsAddGestureActivity.class, 1);
		SettingsAddGestureActivity add = start(SettingsAddGestureActivity.class, addRequest.intent);

		GestureOverlayView overlay = add.findViewById(R.id.sl_settings_gesture_layout);
		float[][] vee = {{60, 100}, {90, 175}, {120, 250}, {150, 325}, {180, 400}, {210, 325}, {240, 250}, {270, 175}, {300, 100}};
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < vee.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == vee.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, vee[i][0], vee[i][1], 0));
		}
		add.findViewById(R.id.sl_settings_choose_dialog_button_mext).performClick();
		assertEquals("Enter a name for the gesture", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivityForResult());

		((EditText) add.findViewById(R.id.sl_name_edittext)).setText("vee");
		ShadowActivity.IntentForResult appRequest = open(add, R.id.sl_settings_choose_dialog_button_mext,
				SettingsChoosePackageActivity.class, 512);
		SettingsChoosePackageActivity apps = start(SettingsChoosePackageActivity.class, appRequest.intent);
		SearchView search = apps.findViewById(R.id.search_view);
		ListView list = apps.findViewById(R.id.sl_settings_choose_dialog_list);
		search.setQuery("ma", false);
		assertEquals(0, list.getAdapter().getCount());
		search.setQuery("Ma", false);
		assertEquals(1, list.getAdapter().getCount());
		clickRow(apps, 0);
		returnResult(add, appRequest, apps);

		assertTrue(GestureStore.getGestureNames(app).contains("vee"));
		assertEquals("com.example.maps", GestureDatabase.getPackageName(app, "vee"));
		returnResult(choose, addRequest, add);
		clickRow(choose, 0);
		returnResult(settings, chooseRequest, choose);
		assertEquals("vee", text(settings, R.id.sl_settings_gesture_config_summary));
		assertEquals("vee", SettingsPrefs.getSelectedGestureName(app, ""));
	}
}
