/*
 * Shows a com.qq.e SplashAD in a floating window instead of an activity's own content. The
 * constructor inflates the same layout and hands its splashcontainer frame to SplashAD. The
 * inflated view is added through FloatViewManager only when the ad is presented and removed when
 * it is dismissed.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.modules.banner.chaping.FloatViewManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/* 广点通 鸡血广告 */
public class GdtSplashWindowNew {
	private static final Logger NqLog = LoggerFactory.getLogger("Adsdk_demo");
	private Context mContext;

	public GdtSplashWindowNew(final Activity activity) {
		mContext = activity;
		NqLog.debug("GdtSplashActivity onCreate!");
		final View mSplashView = LayoutInflater.from(mContext).inflate(
				R.layout.nq_get_quanping_demo, null);
		FrameLayout container = (FrameLayout) mSplashView
				.findViewById(R.id.splashcontainer);

		// The activity goes to SplashAD, and mContext, the same object, is used for
		// FloatViewManager.
		new SplashAD(activity, container, GdtConstants.getAppId(),
				GdtConstants.getSplashId(), new SplashADListener() {

					@Override
					public void onADDismissed() {
						NqLog.debug("splash onADDismissed");
						if (mSplashView != null) {
							FloatViewManager.getInstance(mContext).removeView(mSplashView);
						}
					}

					@Override
					public void onADPresent() {
						FloatViewManager.getInstance(mContext).addView(mSplashView);
					}

					@Override
					public void onNoAD(int arg0) {
						// When no ad arrives, the view was never added, so there is nothing to
						// remove.
						NqLog.debug("splash onNoAD");
					}
				});
	}
}
