package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.StandInAds;

import java.util.List;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds): a native ad request.
 */
public class NativeAD {
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(final int count) {
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> ads = StandInAds.ads(count);
                if (ads.isEmpty()) {
                    listener.onNoAD(StandInAds.NO_AD);
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }

    public interface NativeAdListener {
        void onNoAD(int errorCode);

        void onADLoaded(List<NativeADDataRef> refs);

        void onADStatusChanged(NativeADDataRef ref);
    }
}
