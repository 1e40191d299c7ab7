package com.milarix.uiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.TouchableNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches and keys on the GL view reach the engine's nodes through the frame loop. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	private GLThreadDriver gl;
	private TouchableNode button;
	private final Object[] got = new Object[1];
	private int backKeys;

	@After
	public void stop() {
		gl.stop();
	}

	/** A 100 x 100 button whose lower left corner is at (100, 100) on the stage. */
	private void start() {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			button = new TouchableNode() {
				@Override
				public void onKeyBackUp() {
					backKeys++;
				}
			};
			button.setSize(100, 100);
			button.setPosition(100, 100);
			button.enableTouch();
			scene.addChild(button);
			return scene;
		});
		gl.frame();
	}

	/** Touches the view at a stage point; the view's y runs down from its top. */
	private void tap(float stageX, float stageY) {
		long now = SystemClock.uptimeMillis();
		float y = GLThreadDriver.HEIGHT - stageY;
		gl.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stageX, y, 0));
		gl.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, stageX, y, 0));
		gl.frame();
	}

	@Test
	public void aTouchClicksTheNodeUnderIt() {
		start();
		button.setOnClickListener((source, event) -> got[0] = source);
		tap(30, 30);
		assertEquals(null, got[0]);
		tap(150, 120);
		assertSame(button, got[0]);
	}

	@Test
	public void aTapReachesTheGestureListenerInTheNodesCoordinates() {
		start();
		button.setOnGestureListener(new GestureEventHandler() {
			@Override
			public void onTap(TouchEvent event, float x, float y, int count, int button) {
				got[0] = new float[] {x, y};
			}
		});
		tap(150, 120);
		float[] at = (float[]) got[0];
		assertEquals(50, at[0], 0.5f);
		assertEquals(20, at[1], 0.5f);
	}

	@Test
	public void theBackKeyReachesTheKeyListeners() {
		start();
		button.enableKeypad();
		gl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gl.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		gl.frame();
		assertEquals(1, backKeys);
	}
}
