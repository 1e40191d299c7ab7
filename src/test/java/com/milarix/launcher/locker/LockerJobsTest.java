package com.milarix.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.milarix.launcher.locker.configcenter.LockerGalleryWallpaperHelpActivity;
import com.milarix.sl.framework.FrameworkService;
import com.milarix.sl.framework.FrameworkShutdown;
import com.milarix.sl.framework.database.GestureDatabase;
import com.milarix.sl.framework.gesture.GestureStore;
import com.milarix.sl.framework.settings.SettingsPrefs;
import com.milarix.uiengine.GLFrames;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screen locker's jobs: shown on screen-off from the app's start, unlocked by a slide or a
 * saved gesture, its keys, and the gallery background it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<ScreenLockerApplication> locker;
	private GLFrames frames;

	@After
	public void release() {
		FrameworkShutdown.release();
	}

	private ScreenLockerApplication showLocker() {
		locker = Robolectric.buildActivity(ScreenLockerApplication.class).setup();
		frames = new GLFrames();
		frames.frame();
		return locker.get();
	}

	private void touch(ScreenLockerApplication activity, float[][] points) {
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, action, points[i][0], points[i][1], 0));
		}
		frames.frame();
	}

	private static final float[][] VEE = {{60, 100}, {120, 250}, {180, 400}, {240, 250}, {300, 100}};
	private static final float[][] LINE = {{60, 300}, {150, 300}, {240, 300}, {330, 300}, {420, 300}};

	@Test
	public void screenOffStartsTheServiceOnceAndItShowsTheLocker() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FrameworkService.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("lockNow", false));

		Robolectric.buildService(FrameworkService.class, started).create().startCommand(0, 1);
		assertEquals(ScreenLockerApplication.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = started.getComponent();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withTheLockerDisabledScreenOffStartsNothing() {
		SettingsPrefs.setFeatureDisabled(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aSlideUnlocksATapAndBackDoNot() {
		ScreenLockerApplication activity = showLocker();
		assertNull(activity.gestureView);
		touch(activity, new float[][] {{100, 300}, {110, 300}});
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		touch(activity, LINE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSavedGestureUnlocksAndOpensItsAppAWrongOneAndASlideDoNot() {
		ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, main);
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		for (int i = 0; i < VEE.length; i++) {
			points.add(new GesturePoint(VEE[i][0], VEE[i][1], i * 20));
		}
		Gesture vee = new Gesture();
		vee.addStroke(new GestureStroke(points));
		GestureStore.addGesture(app, "vee", vee);
		GestureDatabase.insertGesture(app, "vee", "com.example.maps", null);
		SettingsPrefs.setUnlockType(app, 3);

		ScreenLockerApplication activity = showLocker();
		assertNotNull(activity.gestureView);
		touch(activity, LINE);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		touch(activity, VEE);
		assertTrue(activity.isFinishing());
		assertEquals(maps, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void theHomeKeyIsBlockedWhenSetAndTheVolumeKeysChangeTheMusicVolume() {
		// The window's type as the locker sets it before its content; the resume of an activity on
		// this Android puts its own type back, as the system does since Android 4.
		WindowManager.LayoutParams window = Robolectric.buildActivity(ScreenLockerApplication.class).create().get()
				.getWindow().getAttributes();
		assertTrue(window.type != WindowManager.LayoutParams.TYPE_KEYGUARD);
		SettingsPrefs.setDisableHomekey(app, true);
		ScreenLockerApplication activity = Robolectric.buildActivity(ScreenLockerApplication.class).create().get();
		window = activity.getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.TYPE_KEYGUARD, window.type);
		assertTrue((window.flags & 0x80000000) != 0);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aVolumeKeyPressChangesTheMusicVolumeOneStep() {
		ScreenLockerApplication activity = Robolectric.buildActivity(ScreenLockerApplication.class).create().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aGalleryImageGoesThroughTheCropIsSavedAndTheLockerShowsIt() throws Exception {
		SettingsPrefs.setBackgroundType(app, 2);
		showLocker();
		assertNull(shownWallpaper());

		LockerGalleryWallpaperHelpActivity help = Robolectric.buildActivity(LockerGalleryWallpaperHelpActivity.class).setup().get();
		Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(help).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
		Intent crop = shadowOf(help).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", ((Intent) crop.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(help).receiveResult(crop, RESULT_OK, new Intent().putExtra("data", cropped));

		File preview = app.getFileStreamPath("locker_small_gallery_wallpaper.cim");
		frames.framesUntil(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return help.isFinishing();
		});
		frames.frame();
		Pixmap small = PixmapIO.readCIM(new FileHandle(preview));
		assertEquals(96, small.getWidth());
		assertEquals(160, small.getHeight());
		assertEquals(GLFrames.WIDTH, shownWallpaper().getWidth());
		assertEquals(GLFrames.HEIGHT, shownWallpaper().getHeight());
	}

	private static final int RESULT_OK = -1;

	private com.badlogic.gdx.graphics.Texture shownWallpaper() {
		return ((LockerListener) locker.get().getApplicationListener()).getWallpaper();
	}
}
