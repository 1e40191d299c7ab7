package com.milarix.launcher;

import android.util.Log;

/**
 * Stand-in for the ops statistics report of an applied theme (see com.milarix.ops.OpsAgent): it logs it.
 */
public class OpsReporter {

	public static void reportApplyTheme() {
		Log.d("OpsReporter", "theme applied");
	}
}
