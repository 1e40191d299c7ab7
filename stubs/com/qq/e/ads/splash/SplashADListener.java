package com.qq.e.ads.splash;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds).
 */
public interface SplashADListener {
    void onADDismissed();

    void onADPresent();

    void onNoAD(int errorCode);
}
