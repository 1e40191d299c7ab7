package com.milarix.uiengine;

import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.milarix.uiengine.backends.android.UIAndroidActivity;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a UIAndroidActivity with its GL view, as a launcher activity does in onCreate, and drives
 * the view's renderer as the GL thread would: surface created, surface changed, then frames. The
 * listener runs the UIStage with the scene it builds on create, as the app's listener does.
 */
public final class GLThreadDriver {

	public static final int WIDTH = GLFrames.WIDTH, HEIGHT = GLFrames.HEIGHT;

	final UIAndroidActivity activity;
	public final View view;
	private final GLFrames frames;

	public GLThreadDriver(final Supplier<TouchLayer> firstScene) {
		ActivityController<UIAndroidActivity> controller = Robolectric.buildActivity(UIAndroidActivity.class).create();
		activity = controller.get();
		view = activity.initializeGLSurfaceViewForLauncher(new ApplicationListener() {
			public void create() {
				UIStage.getInstance().runWithScene(firstScene.get());
			}

			public void resize(int width, int height) {
			}

			public void render() {
				UIStage.getInstance().act(Gdx.graphics.getDeltaTime());
				UIStage.getInstance().draw();
			}

			public void pause() {
				UIStage.getInstance().pauseStage();
			}

			public void resume() {
				UIStage.getInstance().resumeStage();
			}

			public void dispose() {
				UIStage.destroyInstance();
			}
		});
		activity.setContentView(view);
		activity.addEditText(null);
		controller.start().resume().visible();

		frames = new GLFrames();
	}

	public void frame() {
		frames.frame();
	}

	public void framesUntil(BooleanSupplier done) throws InterruptedException {
		frames.framesUntil(done);
	}

	public void stop() {
		UIStage.destroyInstance();
	}
}
