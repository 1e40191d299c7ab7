/*
 * Runs the locker in a floating window instead of an activity. createListener supplies a
 * LockerListener for the GL view. The window's frame gets a gesture overlay when the
 * "gesture_enable" preference is set, and touches are passed to that overlay. Volume and back keys
 * are handled here. The animation hooks a, b and c all return null, and closeLocker hands this
 * class to the static b.
 */
package com.milarix.launcher.locker;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.milarix.launcher.R;
import com.milarix.launcher.locker.gesture.GestureOverlayView2;
import com.milarix.sl.framework.FrameworkScreenLockerWindow;

public class ScreenLockerWindow extends FrameworkScreenLockerWindow implements LockerCallbacks {

	private LockerListener listener = null;
	private AudioManager audioManager;
	public GestureOverlayView2 gestureView = null;

	@Override
	public Animation a(int id) {
		return null;
	}

	@Override
	public Animation b(int id) {
		return null;
	}

	@Override
	public Animation c(int id) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The key handler below uses this manager, so onCreate must run before any key event
		// arrives.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
	
	@Override
	public void a(int id, FrameLayout frame) {
		super.a(id, frame);
		// This is the same preference check as in the activity; the null test keeps repeated calls
		// from adding a second overlay.
		boolean gestureEnable = Gdx.app.getPreferences("lq.locker").getBoolean("gesture_enable", false);
		if (gestureEnable) {
			if (gestureView == null) {
				gestureView = new GestureOverlayView2(((AndroidApplicationBase) Gdx.app).getContext());
				gestureView.setId(R.id.lockscreen_gesture_overlay2);
				frame.addView(gestureView);
			}
		}
	}
	
	@Override
	public boolean a(int id, wei.mark.standout.ui.b window, View view, MotionEvent event) {
		if (gestureView != null) {
			gestureView.handleTouchEvent(event);
		}
		return super.a(id, window, view, event);
	}

	@Override
	public boolean a(int id, wei.mark.standout.ui.b window, KeyEvent event) {
		// Back is forwarded to lockerView when one exists. Any other key, and also a volume
		// key-up, falls through to false so it is not consumed here.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (lockerView != null) lockerView.dispatchKeyEvent(event);
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public ApplicationListener createListener() {
		// The listener is kept in a field as well as returned.
		listener = new LockerListener(this);
		return listener;
	}

	@Override
	public int d(int id) {
		return super.d(id) | wei.mark.standout.constants.a.g;
	}

	@Override
	public void closeLocker() {
		ScreenLockerWindow.b(getApplicationContext(), ScreenLockerWindow.class);
	}

	@Override
	public int c() {
		return R.style.Theme;
	}

}
