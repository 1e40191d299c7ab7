package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the StandOut library's window view (obfuscated name), which the locker's window
 * only receives.
 */
public class b extends FrameLayout {

	public b(Context context) {
		super(context);
	}
}
