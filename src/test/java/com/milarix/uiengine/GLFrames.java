package com.milarix.uiengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import gpu.GL20StandIn;

/**
 * Drives the renderer of the GL view that the last started gdx activity made, as the GL thread
 * would: surface created, surface changed, then frames.
 */
public final class GLFrames {

	public static final int WIDTH = 480, HEIGHT = 800;

	private final AndroidGraphics graphics;
	private final GL10 gl10;

	public GLFrames() {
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
}
