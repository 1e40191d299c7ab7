/*
 * Converts density-independent pixels to whole screen pixels using the display density.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

import android.content.Context;

public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 rather than a
		// truncated 4.
		return (int) (dp * scale + 0.5f);
	}

}
