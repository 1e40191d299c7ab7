package com.milarix.uiengine;

import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.milarix.uiengine.backends.android.UIAndroidActivity;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.khronos.opengles.GL10;

import gpu.GL20StandIn;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a UIAndroidActivity with its GL view, as a launcher activity does in onCreate, and drives
 * the view's renderer as the GL thread would: surface created, surface changed, then frames. The
 * listener runs the UIStage with the scene it builds on create, as the app's listener does.
 */
public final class GLThreadDriver {

	public static final int WIDTH = 480, HEIGHT = 800;

	final UIAndroidActivity activity;
	public final View view;
	private final AndroidGraphics graphics;
	private final GL10 gl10;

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

		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(new GL20StandIn());
		// The GL10 the renderer gets is only asked for strings and the viewport.
		gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getName().equals("glGetString") ? Gdx.gl.glGetString((Integer) args[0]) : null);
		graphics.onSurfaceCreated(gl10, null);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	public void frame() {
		graphics.onDrawFrame(gl10);
	}

	/** Draws frames, about 60 a second, until done holds; fails after three seconds. */
	public void framesUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not done after 3 s of frames");
			}
			Thread.sleep(16);
			frame();
		}
	}

	public void stop() {
		UIStage.destroyInstance();
	}
}
