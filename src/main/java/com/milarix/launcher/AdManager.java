package com.milarix.launcher;

import android.app.Activity;

import com.milarix.launcherframework.logcat.LogUtils;

/**
 * The ad networks that LiveLauncher's ad broadcasts name by their type: 2 GDT (GdtAdManager), 3
 * this manager's network, 4 KY (KyAdManager). This network and KY have no ad screens in the app, so
 * their managers show no ad.
 */
public class AdManager {

	private static AdManager instance;

	/** The launcher the ads are shown from. */
	protected Activity activity;

	public static synchronized AdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AdManager();
		}
		instance.activity = activity;
		return instance;
	}

	public void showSplash() {
		LogUtils.debug("AdManager", getClass().getSimpleName() + ": no splash ad");
	}

	public void showBanner() {
		LogUtils.debug("AdManager", getClass().getSimpleName() + ": no banner ad");
	}

	public void showInterstitial() {
		LogUtils.debug("AdManager", getClass().getSimpleName() + ": no interstitial ad");
	}
}
