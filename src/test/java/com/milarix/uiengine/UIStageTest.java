package com.milarix.uiengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.milarix.uiengine.actions.ease.EasePolyOut;
import com.milarix.uiengine.actions.interval.FadeTo;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.actions.interval.ScaleTo;
import com.milarix.uiengine.actions.interval.Sequence2;
import com.milarix.uiengine.actions.interval.Spawn;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIStageTest {

	private GLThreadDriver gl;
	private TouchLayer first;
	private Sprite sprite;

	@After
	public void stop() {
		gl.stop();
	}

	private void start() {
		gl = new GLThreadDriver(() -> {
			first = new TouchLayer();
			Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
			sprite = new Sprite(new Texture(pixmap));
			first.addChild(sprite);
			return first;
		});
	}

	@Test
	public void runsTheFirstSceneAndDrawsItsSprites() {
		start();
		gl.frame();
		assertSame(first, UIStage.getInstance().getCurrentScene());
		assertTrue(first.isRunning());
		assertTrue(UIStage.getInstance().getRenderer().renderCalls > 0);
	}

	@Test(expected = EngineException.class)
	public void aSecondRunWithSceneIsRefused() {
		start();
		gl.frame();
		UIStage.getInstance().runWithScene(new TouchLayer());
	}

	@Test
	public void texturesNoNodeHoldsAreReleasedWhenTheFrameEnds() {
		start();
		gl.frame();
		UITexture loose = texture();
		UITexture held = texture();
		new Sprite(held);
		gl.frame();
		assertEquals(0, loose.getTextureObjectHandle());
		assertTrue(held.getTextureObjectHandle() != 0);
	}

	private static UITexture texture() {
		return new UITexture(new PixmapTextureData(new Pixmap(4, 4, Pixmap.Format.RGBA8888), null, false, true));
	}

	@Test
	public void pushAndReplaceSwitchScenesOnTheNextFrame() {
		start();
		gl.frame();
		TouchLayer pushed = new TouchLayer();
		UIStage.getInstance().pushScene(pushed);
		assertSame(first, UIStage.getInstance().getCurrentScene());
		gl.frame();
		assertSame(pushed, UIStage.getInstance().getCurrentScene());
		assertFalse(first.isRunning());
		TouchLayer replacing = new TouchLayer();
		UIStage.getInstance().replaceScene(replacing);
		gl.frame();
		assertSame(replacing, UIStage.getInstance().getCurrentScene());
		assertTrue(replacing.isRunning());
		assertFalse(pushed.isRunning());
	}

	@Test
	public void actionsRunOverFramesToTheirEndValues() throws Exception {
		start();
		gl.frame();
		sprite.runAction(Sequence2.ofPair(
				Spawn.spawn(EasePolyOut.create(MoveTo.moveTo(0.2f, 100, 50), 2), ScaleTo.scaleTo(0.2f, 2)),
				FadeTo.fadeTo(0.1f, 0.25f)));
		gl.framesUntil(() -> sprite.getNumberOfRunningActions() == 0);
		assertEquals(100, sprite.getX(), 0.001f);
		assertEquals(50, sprite.getY(), 0.001f);
		assertEquals(2, sprite.getScaleX(), 0.001f);
		assertEquals(0.25f, sprite.getOpacity(), 0.01f);
	}

	@Test
	public void scheduledTimersFireOverFrames() throws Exception {
		start();
		gl.frame();
		final int[] ticks = new int[1];
		sprite.schedule((target, delta) -> ticks[0]++, 0.05f, 2, 0);
		gl.framesUntil(() -> ticks[0] == 3);
	}

	@Test
	public void aTimerMayUnscheduleAnotherTargetsTimers() throws Exception {
		start();
		gl.frame();
		final int[] ticks = new int[1];
		sprite.scheduleOnce((target, delta) -> {
			ticks[0]++;
			first.unscheduleAllTasks();
		}, 0.05f);
		first.scheduleOnce((target, delta) -> {
			ticks[0]++;
			sprite.unscheduleAllTasks();
		}, 0.05f);
		gl.framesUntil(() -> ticks[0] == 1);
		gl.frame();
		assertEquals(1, ticks[0]);
	}
}
