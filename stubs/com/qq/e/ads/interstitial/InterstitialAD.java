package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.ads.StandInAds;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds): an interstitial ad, shown in a dialog over the activity.
 */
public class InterstitialAD {
    private InterstitialADListener listener;
    private NativeADDataRef ad;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> ads = StandInAds.ads(1);
                if (ads.isEmpty()) {
                    listener.onNoAD(StandInAds.NO_AD);
                } else {
                    ad = ads.get(0);
                    listener.onADReceive();
                }
            }
        });
    }

    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        final NativeADDataRef shown = ad;
        View view = StandInAds.adView(activity, new NativeADDataRef(shown.getTitle(), shown.getDesc(),
                shown.getIconUrl(), shown.getImgUrl()) {
            @Override
            public void onClicked(View v) {
                shown.onClicked(v);
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.onADClosed();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        listener.onADOpened();
        shown.onExposured(view);
        listener.onADExposure();
    }
}
