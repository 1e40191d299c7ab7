package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.StandInAds;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds): a splash ad, requested when it is made and drawn into
 * the container; its close button dismisses it.
 */
public class SplashAD {

    public SplashAD(final Activity activity, final ViewGroup container, String appId, String posId,
            final SplashADListener listener) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> ads = StandInAds.ads(1);
                if (ads.isEmpty()) {
                    listener.onNoAD(StandInAds.NO_AD);
                    return;
                }
                container.addView(StandInAds.adView(activity, ads.get(0), new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        listener.onADDismissed();
                    }
                }));
                ads.get(0).onExposured(container);
                listener.onADPresent();
            }
        });
    }
}
