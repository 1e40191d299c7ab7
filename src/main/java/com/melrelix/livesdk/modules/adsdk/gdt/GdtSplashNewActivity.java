/*
 * Activity that shows a full-screen com.qq.e SplashAD inside the splashcontainer frame of an
 * inflated layout and closes itself when the ad ends. The listener finishes the activity both when
 * the ad is dismissed and when no ad is available, so either outcome closes it.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.live.BaseActvity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/* 广点通 鸡血广告 */
public class GdtSplashNewActivity extends BaseActvity {
	private static final Logger NqLog = LoggerFactory.getLogger("Adsdk_demo");

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NqLog.debug("GdtSplashActivity onCreate!");
		final View mSplashView = LayoutInflater.from(this).inflate(
				R.layout.nq_get_quanping_demo, null);
		FrameLayout container = (FrameLayout) mSplashView
				.findViewById(R.id.splashcontainer);

		// The SplashAD receives the container before the inflated view becomes the content view.
		new SplashAD(this, container, GdtConstants.getAppId(),GdtConstants.getSplashId(),
				new SplashADListener() {

					@Override
					public void onADDismissed() {
						NqLog.debug("splash onADDismissed");
						finish();
					}

					@Override
					public void onADPresent() {
					}

					@Override
					public void onNoAD(int arg0) {
						NqLog.debug("splash onNoAD");
						finish();
					}
				});
		// Set after the SplashAD is created; the container already belongs to this view tree.
		setContentView(mSplashView);
	}

}
