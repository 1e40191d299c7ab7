package com.milarix.launcher;

import android.app.Activity;

/**
 * The KY ad network's manager: the network has no ad screens in the app, so it shows no ad (see
 * AdManager).
 */
public class KyAdManager extends AdManager {

	private static KyAdManager instance;

	public static synchronized KyAdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new KyAdManager();
		}
		instance.activity = activity;
		return instance;
	}
}
