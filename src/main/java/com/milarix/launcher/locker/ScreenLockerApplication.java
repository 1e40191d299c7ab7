/*
 * Shows the screen locker as a full-screen activity. onCreate builds a frame layout holding a
 * text-input field, a translucent GL surface driven by a LockerListener and, when the
 * "gesture_enable" preference is set, a gesture overlay. It then places the window over the
 * keyguard, and makes it a keyguard-type window when home-key disabling is on. Touches go to the
 * gesture overlay before normal dispatch, and volume keys change the music stream directly.
 * closeLocker finishes the activity, and onDestroy releases the framework and kills the process.
 */
package com.milarix.launcher.locker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.milarix.launcher.R;
import com.milarix.launcher.locker.gesture.GestureOverlayView2;
import com.milarix.launcher.utils.StatusBarTinter;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.utils.PlatformUtils;
import com.milarix.sl.framework.FrameworkShutdown;
import com.milarix.sl.framework.settings.SettingsPrefs;
import com.milarix.uiengine.backends.android.UIAndroidEditText;
import com.milarix.uiengine.backends.android.UIAndroidActivity;

public class ScreenLockerApplication extends UIAndroidActivity implements LockerCallbacks {

	// 手势界面
	public GestureOverlayView2 gestureView = null;
	private LockerListener listener = null;
	private AudioManager audioManager;
	private StatusBarTinter statusBarTinter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		ViewGroup.LayoutParams framelayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayoutParams);
		framelayout.setId(4660);

		ViewGroup.LayoutParams editTextLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mAndroidEditText = new UIAndroidEditText(this);
		mAndroidEditText.setLayoutParams(editTextLayoutParams);
		framelayout.addView(mAndroidEditText);
		// Editor actions from the field go to the inherited text input wrapper.
		mAndroidEditText.setOnEditorActionListener(mAndroidTextInputWraper);

		// Create the listener and the GL view.
		listener = new LockerListener(this);
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		// Eight bits per RGBA channel give the surface an alpha channel, which the transparency
		// check below depends on.
		configuration.r = configuration.g = configuration.b = configuration.a = 8;
		configuration.depth = 16;
		configuration.numSamples = 2;
		configuration.useAccelerometer = false;
		configuration.useCompass = false;
		GLSurfaceView glSurfaceView = (GLSurfaceView) initializeForView(
				listener, configuration);
		// Back doesn't close the locker: only its unlock does.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		// If the surfaceview supports a translucent surface set it on top.
		glSurfaceView.setZOrderOnTop(true);
		// This is always true, since alpha was set to 8 above; TRANSPARENT lets the layers behind
		// show wherever the GL scene draws no opaque pixels.
		if (configuration.a != 0) {
			glSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		}
		framelayout.addView(glSurfaceView);

		// The lookup runs before setContentView, so the overlay is built below only when this
		// finds nothing and the preference enables gestures.
		gestureView = (GestureOverlayView2) findViewById(R.id.lockscreen_gesture_overlay2);

		// Gestures stay off unless the "lq.locker" preferences hold gesture_enable set to true.
		boolean gestureEnable = Gdx.app.getPreferences("lq.locker").getBoolean("gesture_enable", false);

		if (gestureEnable) {
			if (gestureView == null) {
				gestureView = new GestureOverlayView2(((AndroidApplicationBase) Gdx.app).getContext());
				gestureView.setId(R.id.lockscreen_gesture_overlay2);
				framelayout.addView(gestureView);
			}
		}

		// show over the keyguard
		int version = Build.VERSION.SDK_INT;

		if (version >= 5) {
			final Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			// FLAG_SHOW_WHEN_LOCKED draws the locker above the keyguard, and FLAG_DISMISS_KEYGUARD
			// dismisses a keyguard that is not secure.
			winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			win.setAttributes(winParams);
		}

		// The resource value is only the default used when the home-key setting has not been
		// stored.
		boolean default_lock = getResources().getBoolean(R.bool.disable_homekey_def);
		if (SettingsPrefs.isHomeKeyDisabled(getApplicationContext(),
				default_lock)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
			if (version >= 14) {
				getWindow().addFlags(Integer.MIN_VALUE);
			}
		}

		setContentView(framelayout);

		// Tinting happens only on KitKat (SDK 19) or newer, and only when the platform check does
		// not ask to skip it.
		if (!PlatformUtils.shouldSkipStatusBarTint() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
			StatusBarTinter.setTranslucentStatus(true, this);
			// 设置 状态栏 颜色
			statusBarTinter = new StatusBarTinter(this);
			statusBarTinter.setStatusBarTintEnabled(true);
			statusBarTinter.setNavigationBarTintEnabled(true);
			// set a custom tint color for all system bars
			int color = Color.argb(255, Color.red(0x0), Color.green(0x0), Color.blue(0x0));
			// The color computed above is opaque black: alpha 255, with red, green and blue each
			// taken from 0.
			statusBarTinter.setTintColor(color);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The overlay sees every touch first, but the event still continues through normal
		// dispatch.
		if (gestureView != null) {
			gestureView.handleTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for request code 75 are swallowed here; every other request code reaches the
		// superclass.
		if (requestCode != 75) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void closeLocker() {
		finish();
	}

	@Override
	public void onDestroy() {
		LogUtils.debug(LockerListener.TAG, "onDestroy");
		// The framework is released before super.onDestroy, and the process is killed last, so the
		// locker process ends together with the activity.
		FrameworkShutdown.release();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys count as handled for both down and up, so neither action reaches the GL
		// view; only ACTION_DOWN changes the volume, and flag 0 shows no volume UI.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, 0);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, 0);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
