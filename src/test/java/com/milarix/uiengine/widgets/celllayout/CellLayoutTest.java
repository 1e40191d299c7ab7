package com.milarix.uiengine.widgets.celllayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.milarix.uiengine.GLThreadDriver;
import com.milarix.uiengine.nodes.TouchLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 4 x 4 layout of 100 x 180 cells with 20 pixel gaps. */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

	private GLThreadDriver gl;
	private CellLayout layout;
	private CellView wide, single;

	@After
	public void stop() {
		gl.stop();
	}

	@Test
	public void placesCellsFindsThemAndMovesThemWithItsAnimator() throws Exception {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			layout = new CellLayout(480, 800, 0, 0, 0, 0, 4, 4, 100, 180, 20, 20, 0, 0);
			wide = new CellView();
			wide.setCell(0, 0, 2, 1);
			single = new CellView();
			single.setCell(2, 1, 1, 1);
			layout.addChild(wide);
			layout.addChild(single);
			layout.initChildren();
			scene.addChild(layout);
			return scene;
		});
		gl.frame();
		// A cell's position is the middle of the cells it spans.
		assertEquals(110, wide.getX(), 0);
		assertEquals(90, wide.getY(), 0);
		assertEquals(220, wide.getWidth(), 0);
		assertEquals(290, single.getX(), 0);
		assertEquals(290, single.getY(), 0);

		int[] point = new int[2];
		layout.cellToPoint(1, 0, point);
		assertArrayEquals(new int[] {120, 0}, point);
		assertSame(wide, layout.getCellAt(1, 0));
		assertSame(single, layout.getCellAt(2, 1));
		assertNull(layout.getCellAt(3, 3));

		CellLayoutTransaction move = new CellLayoutTransaction();
		move.addCell(single, new CellBounds(3, 0, 1, 1));
		layout.commitTransaction(move);
		gl.frame();
		assertTrue(single.getNumberOfRunningActions() > 0);
		assertTrue(single.getX() > 50 && single.getX() <= 290);
		gl.framesUntil(() -> single.getNumberOfRunningActions() == 0);
		assertEquals(50, single.getX(), 0.01f);
		assertEquals(690, single.getY(), 0.01f);
		assertSame(single, layout.getCellAt(0, 3));
		assertNull(layout.getCellAt(2, 1));
	}
}
