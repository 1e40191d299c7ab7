package com.qq.e.ads.interstitial;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds).
 */
public interface InterstitialADListener {
    void onADReceive();

    void onNoAD(int errorCode);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
