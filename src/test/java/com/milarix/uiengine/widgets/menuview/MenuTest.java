package com.milarix.uiengine.widgets.menuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.milarix.uiengine.GLThreadDriver;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A full-screen menu with a plain item and a toggle item side by side in one row. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private GLThreadDriver gl;
	private Menu menu;
	private MenuItem plain;
	private ToggleMenuItem toggle;
	private Node off, on;
	private MenuItem chosen;

	@After
	public void stop() {
		gl.stop();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		gl.view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, GLThreadDriver.HEIGHT - y, 0));
		gl.frame();
	}

	@Test
	public void opensAndItsItemsReachTheirCallback() {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			menu = new Menu();
			menu.setSize(GLThreadDriver.WIDTH, GLThreadDriver.HEIGHT);
			Menu.MenuItemListener listener = item -> chosen = item;
			plain = new MenuItem(listener);
			plain.setSize(100, 50);
			off = new Node();
			off.setSize(100, 50);
			on = new Node();
			on.setSize(100, 50);
			toggle = new ToggleMenuItem(off, on, null, listener);
			menu.addChild(plain);
			menu.addChild(toggle);
			menu.layoutGrid(new int[] {2}, 10);
			scene.addChild(menu);
			return scene;
		});
		gl.frame();
		// Item centres sit one cell width apart, starting half a cell width in: 120 and 360.
		assertEquals(70, plain.getX(), 0);
		assertEquals(25, plain.getY(), 0);

		touch(MotionEvent.ACTION_DOWN, 120, 40);
		touch(MotionEvent.ACTION_UP, 120, 40);
		assertSame(plain, chosen);

		chosen = null;
		touch(MotionEvent.ACTION_DOWN, 360, 40);
		assertTrue(on.isVisible());
		assertFalse(off.isVisible());
		assertNull(chosen);
		touch(MotionEvent.ACTION_UP, 360, 40);
		assertTrue(off.isVisible());
		assertFalse(on.isVisible());
		assertSame(toggle, chosen);
	}
}
