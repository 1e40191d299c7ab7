package com.milarix.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melrelix.livesdk.modules.adsdk.gdt.GdtInterstitalNewActivity;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtNativeLoopBannerNew;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtNativeLoopWindowNew;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtNativeSplashNew;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtSplashNewActivity;

/**
 * The GDT (Tencent) ad network's manager. While the launcher is in front (has the window's focus)
 * the splash and the interstitial open as their own screens over it; while another app is in
 * front they float over that app, as native ads that close when the launcher comes back. The
 * banner runs along the bottom of the launcher.
 */
public class GdtAdManager extends AdManager {

	private static GdtAdManager instance;

	public static synchronized GdtAdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new GdtAdManager();
		}
		instance.activity = activity;
		return instance;
	}

	@Override
	public void showSplash() {
		if (activity.hasWindowFocus()) {
			activity.startActivity(new Intent(activity, GdtSplashNewActivity.class));
		} else {
			new GdtNativeSplashNew().showGdtSplash(activity, activity.getPackageName());
		}
	}

	@Override
	public void showInterstitial() {
		if (activity.hasWindowFocus()) {
			activity.startActivity(new Intent(activity, GdtInterstitalNewActivity.class));
		} else {
			GdtNativeLoopWindowNew.getInstance().showNativeLoopWindow(activity, activity.getPackageName());
		}
	}

	@Override
	public void showBanner() {
		RelativeLayout bannerView = new RelativeLayout(activity);
		activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		new GdtNativeLoopBannerNew(activity, bannerView).showBannerNative(activity.getPackageName());
	}
}
