/*
 * STAND-IN for the device's EGL entry point. These machines have no EGL, so on the JVM this class
 * is found before the platform's and hands out gpu.EGLStandIn. On a device the platform's class is
 * used.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new gpu.EGLStandIn();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
