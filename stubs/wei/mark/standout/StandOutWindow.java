package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Stand-in for the StandOut floating-window library's window service (not here), with the
 * members the locker's window calls, under the obfuscated names it calls them by: a plain
 * Service base whose windows are never shown; closing all of them stops the service.
 */
public abstract class StandOutWindow extends Service {

	static final String ACTION_CLOSE_ALL = "CLOSE_ALL";

	/** Builds the window's content into the frame (createAndAttachView). */
	public abstract void a(int id, FrameLayout frame);

	/** The show, hide and close animations. */
	public Animation a(int id) {
		return null;
	}

	public Animation b(int id) {
		return null;
	}

	public Animation c(int id) {
		return null;
	}

	/** The theme of the window's context. */
	public int c() {
		return 0;
	}

	/** The window's flags (constants.a). */
	public int d(int id) {
		return 0;
	}

	/** A touch on the window's body (onTouchBody); true if handled. */
	public boolean a(int id, wei.mark.standout.ui.b window, View view, MotionEvent event) {
		return false;
	}

	/** A key on the window (onKeyEvent); true if handled. */
	public boolean a(int id, wei.mark.standout.ui.b window, KeyEvent event) {
		return false;
	}

	/** Closes every window of the service (closeAll). */
	public static void b(Context context, Class<? extends StandOutWindow> service) {
		context.startService(new Intent(context, service).setAction(ACTION_CLOSE_ALL));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction())) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
