package com.melrelix.livesdk.modules.adsdk.chaping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One Youdao interstitial ad: its image, where a click leads (an app to download when appName is
 * set, else the link in the browser) and its impression and click tracking URLs.
 */
public class YoudaoAd implements Serializable {

    private final String imageUrl;
    private final String linkUrl;
    private final String iconUrl;
    private final String description;
    private final List<String> imgTrackers;
    private final String clickTracker;
    private String appName;

    public YoudaoAd(String imageUrl, String linkUrl, String iconUrl, String description,
            List<String> imgTrackers, String clickTracker, String appName) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
        this.description = description;
        this.imgTrackers = imgTrackers == null ? new ArrayList<String>() : imgTrackers;
        this.clickTracker = clickTracker;
        this.appName = appName;
    }

    /**
     * An ad without an image has nothing to show.
     */
    public boolean isEmpty() {
        return imageUrl == null || imageUrl.length() == 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImgTrackers() {
        return imgTrackers;
    }

    public String getClickTracker() {
        return clickTracker;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
