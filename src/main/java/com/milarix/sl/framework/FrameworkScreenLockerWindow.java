package com.milarix.sl.framework;

import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;

import wei.mark.standout.StandOutWindow;

/**
 * The locker as a floating window. Its listener draws the locker; libGDX hosts a GL view only in
 * an activity (or fragment, wallpaper, daydream), so the window holds no GL view of its own and
 * lockerView stays empty.
 */
public abstract class FrameworkScreenLockerWindow extends StandOutWindow {

	protected View lockerView;

	public abstract ApplicationListener createListener();

	@Override
	public void a(int id, FrameLayout frame) {
		// The subclass keeps the listener; no GL view draws it here.
		createListener();
	}
}
