package com.milarix.ops;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ops statistics SDK, whose server is not here: it logs the launcher's resumes.
 */
public class OpsAgent {

	public static void onLauncherResume(Activity launcher) {
		Log.d("OpsAgent", "launcher resumed: " + launcher.getComponentName().flattenToShortString());
	}
}
