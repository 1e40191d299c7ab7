package com.qq.e.ads.nativ;

import android.view.View;

/**
 * STAND-IN (see com.qq.e.ads.StandInAds): one native ad that a test hands in. It keeps how often
 * its exposure and its clicks were reported.
 */
public class NativeADDataRef {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private int exposures;
    private int clicks;

    public NativeADDataRef(String title, String desc, String iconUrl, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void onExposured(View view) {
        exposures++;
    }

    public void onClicked(View view) {
        clicks++;
    }

    public int getExposures() {
        return exposures;
    }

    public int getClicks() {
        return clicks;
    }
}
