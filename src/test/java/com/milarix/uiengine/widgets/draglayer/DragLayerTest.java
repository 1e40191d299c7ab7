package com.milarix.uiengine.widgets.draglayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.GLThreadDriver;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.TouchableNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A full-screen drag layer holding an 80 x 80 icon at (100, 100) and a drop target at (300, 500). */
@RunWith(RobolectricTestRunner.class)
public class DragLayerTest {

	private GLThreadDriver gl;
	private DragLayer layer;
	private Node icon;
	private Target target;
	private final StringBuilder events = new StringBuilder();
	private DropTarget droppedOn;
	private boolean accepted;
	private int scrolledRight;
	private long down;

	class Target extends TouchableNode implements DropTarget {
		Object dropped;

		public void onDragEnter(DragInfo d) { events.append("enter "); }
		public void onDragHover(DragInfo d) {}
		public void onDragExit(DragInfo d) { events.append("exit "); }
		public void onDragMove(DragInfo d, Vector2 fling) {}
		public boolean acceptDrop(DragInfo d) { return true; }
		public boolean isDropEnabled() { return true; }
		public void onDropped(DragInfo d) { dropped = d.dragData; }
		public DropTarget redirectTarget(DragInfo d) { return null; }
	}

	private final DragSource source = new DragSource() {
		public void onDrop(DropTarget t, DragInfo d, boolean animate, boolean ok) {
			droppedOn = t;
			accepted = ok;
		}

		public boolean acceptsFling() { return false; }

		public void finishDropAnimation() {}
	};

	private final EdgeScrollCallback edges = new EdgeScrollCallback() {
		public boolean canScrollHorizontal() { return true; }
		public boolean canScrollVertical() { return false; }
		public void scrollLeft() {}
		public void scrollRight() { scrolledRight++; }
		public boolean onEdgeHit(float x, float y, int direction) { return true; }
		public void scrollUp() {}
		public void scrollDown() {}
		public boolean resetEdge() { return true; }
	};

	@After
	public void stop() {
		gl.stop();
	}

	private void touch(int action, float x, float y) {
		gl.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, GLThreadDriver.HEIGHT - y, 0));
		gl.frame();
	}

	@Test
	public void picksANodeUpScrollsAtTheEdgeAndDropsItOnATarget() throws Exception {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			layer = new DragLayer();
			layer.setSize(GLThreadDriver.WIDTH, GLThreadDriver.HEIGHT);
			icon = new Node();
			icon.setSize(80, 80);
			icon.setPosition(100, 100);
			target = new Target();
			target.setSize(100, 100);
			target.setPosition(300, 500);
			layer.addChild(icon);
			layer.addChild(target);
			layer.addDropTarget(target);
			layer.setEdgeCallback(edges);
			scene.addChild(layer);
			return scene;
		});
		gl.frame();
		down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 140, 140);
		layer.startDrag(icon, null, source, "app", DragLayer.MODE_MOVE);
		assertTrue(layer.isDragging());
		assertFalse(icon.isVisible());
		Node view = layer.dragInfo.dragView;
		assertSame(layer, view.getParentNode());

		touch(MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(300, view.getX(), 0.5f);
		touch(MotionEvent.ACTION_MOVE, 470, 300);
		gl.framesUntil(() -> scrolledRight == 1);

		touch(MotionEvent.ACTION_MOVE, 340, 540);
		touch(MotionEvent.ACTION_UP, 350, 550);
		assertEquals("enter exit ", events.toString());
		assertSame(target, droppedOn);
		assertTrue(accepted);
		assertEquals("app", target.dropped);
		assertFalse(layer.isDragging());
		assertNotNull(view.getParentNode());
		gl.framesUntil(() -> view.getParentNode() == null);
	}
}
