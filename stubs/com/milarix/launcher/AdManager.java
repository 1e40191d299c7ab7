package com.milarix.launcher;

import android.app.Activity;

import com.milarix.launcherframework.logcat.LogUtils;

/**
 * Stand-in for the ad networks that the ad broadcasts name (type 3; GdtAdManager type 2,
 * KyAdManager type 4): their SDKs are not here, so no ad is shown.
 */
public class AdManager {

	private static AdManager instance;

	public static synchronized AdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void showSplash() {
		LogUtils.debug("AdManager", "no splash ad");
	}

	public void showBanner() {
		LogUtils.debug("AdManager", "no banner ad");
	}

	public void showInterstitial() {
		LogUtils.debug("AdManager", "no interstitial ad");
	}
}
