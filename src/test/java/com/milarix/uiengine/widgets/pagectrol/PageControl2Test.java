package com.milarix.uiengine.widgets.pagectrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.GLThreadDriver;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellLayoutHost;
import com.milarix.uiengine.widgets.celllayout.CellView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A full-screen PageControl2 of three pages, each a 4 x 4 cell layout with some cells. */
@RunWith(RobolectricTestRunner.class)
public class PageControl2Test {

	private static final int W = GLThreadDriver.WIDTH, H = GLThreadDriver.HEIGHT;
	private GLThreadDriver gl;
	private PageControl2 pager;

	/** A page holding a cell layout, as the launcher's pages do. */
	static class CellPage extends TouchableNode implements CellLayoutHost {
		final CellLayout layout = new CellLayout(W, H, 0, 0, 0, 0, 4, 4, 100, 180, 20, 20, 0, 0);

		CellPage() {
			setSize(W, H);
			for (int i = 0; i < 6; i++) {
				CellView cell = new CellView();
				cell.setCell(i % 4, i / 4, 1, 1);
				layout.addChild(cell);
			}
			layout.initChildren();
			addChild(layout);
		}

		public CellLayout getCellLayout() {
			return layout;
		}

		public int getColumnCount() {
			return 4;
		}

		public int getRowCount() {
			return 4;
		}

		public void cellToPoint(int cellX, int cellY, int[] point) {
			layout.cellToPoint(cellX, cellY, point);
			point[0] += layout.getX();
			point[1] += layout.getY();
		}
	}

	@After
	public void stop() {
		gl.stop();
	}

	private void start() {
		gl = new GLThreadDriver(() -> {
			TouchLayer scene = new TouchLayer();
			pager = new PageControl2();
			pager.setSize(W, H);
			for (int i = 0; i < 3; i++) {
				pager.addPage(new CellPage());
			}
			pager.jumpToPage(0);
			scene.addChild(pager);
			return scene;
		});
		gl.frame();
	}

	/** Drags from (fromX, 400) to toX in steps moves, stepMs apart, then holds for holdMs and lifts. */
	private void drag(float fromX, float toX, int steps, long stepMs, long holdMs) throws InterruptedException {
		long down = SystemClock.uptimeMillis();
		gl.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		gl.frame();
		float x = fromX;
		for (int i = 1; i <= steps; i++) {
			Thread.sleep(stepMs);
			x = fromX + (toX - fromX) * i / steps;
			gl.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 400, 0));
			gl.frame();
		}
		for (long held = 0; held < holdMs; held += 20) {
			Thread.sleep(20);
			gl.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 400, 0));
			gl.frame();
		}
		gl.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 400, 0));
		gl.frame();
		gl.framesUntil(() -> !pager.isFlinging());
	}

	/** The x on screen of a page's left edge. */
	private float screenX(int page) {
		return pager.getPage(page).getX() + pager.pageContainer.getX();
	}

	@Test
	public void pagesWithEveryTransitionItOffers() throws Exception {
		start();
		final int[] selected = {-1};
		pager.addPageListener(new PageControl2.PageListenerAdapter() {
			@Override
			public void onPageSelected(PageControl2 p, int index) {
				selected[0] = index;
			}
		});
		for (int type = 0; type <= 29; type++) {
			pager.setEffectType(type);
			int to = pager.getCurrentPage() == 0 ? 1 : 0;
			pager.smoothScrollTo(to, 0.15f);
			gl.framesUntil(() -> !pager.isFlinging());
			gl.frame();
			String effect = "type " + type + " " + pager.getEffect().getClass().getSimpleName();
			assertEquals(effect, to, pager.getCurrentPage());
			assertEquals(effect, to, selected[0]);
			assertEquals(effect, 0, screenX(to), 0.5f);
		}
	}

	@Test
	public void aFlingTurnsThePageAndAShortDragSnapsBack() throws Exception {
		start();
		drag(400, 300, 4, 10, 0);
		assertEquals(1, pager.getCurrentPage());
		assertEquals(0, screenX(1), 0.5f);

		drag(200, 260, 6, 20, 300);
		assertEquals(1, pager.getCurrentPage());
		assertEquals(0, screenX(1), 0.5f);
	}

	@Test
	public void theIndicatorShowsTheCurrentPageDot() throws Exception {
		start();
		Texture normal = new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888));
		Texture current = new Texture(new Pixmap(12, 12, Pixmap.Format.RGBA8888));
		PageControl dots = new PageControl() {};
		dots.setDotImages(new TextureRegion(normal), new TextureRegion(current));
		pager.setIndicator(dots);
		pager.smoothScrollTo(2, 0.2f);
		gl.framesUntil(() -> !pager.isFlinging());
		assertEquals(3, dots.getChildrenCount());
		for (Node dot : dots.getChildren()) {
			assertSame(dot.getTag() == 2 ? current : normal, ((Sprite) dot).getTexture());
		}
	}

	@Test
	public void aFlingOverPagesEndsAfterAFrameLongerThanItsLastPage() throws Exception {
		start();
		pager.smoothScrollTo(2, 0.2f);
		gl.frame();
		Thread.sleep(400);
		gl.frame();
		assertFalse(pager.isFlinging());
		assertEquals(2, pager.getCurrentPage());
		assertEquals(0, screenX(2), 0.5f);
	}

	@Test
	public void theFlipLeavesThePageItTurnedFromUnsquashed() throws Exception {
		start();
		pager.setEffectType(18);
		pager.smoothScrollTo(1, 0.15f);
		gl.framesUntil(() -> !pager.isFlinging());
		assertEquals(1, pager.getCurrentPage());
		assertEquals(1, pager.getPage(0).getScaleY(), 0.001f);
	}

	@Test
	public void theClothAndSphereTurnsShowAHalfSeenPageHalfSeenAfterCapturingIt() throws Exception {
		start();
		for (int type : new int[] {27, 29}) {
			pager.setEffectType(type);
			int to = pager.getCurrentPage() == 0 ? 1 : 0;
			pager.getPage(to).setOpacity(0.5f);
			gl.frame();
			pager.smoothScrollTo(to, 0.5f);
			gl.frame();
			gl.frame();
			assertEquals("type " + type, 0.5f, pager.getPage(to).getOpacity(), 0.001f);
			gl.framesUntil(() -> !pager.isFlinging());
		}
	}
}
