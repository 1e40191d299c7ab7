package com.melrelix.livesdk.modules.daily;

/**
 * A web page of the daily resources.
 */
public class Web {

    private String webId;
    private String name;
    private int jumpType;
    private String url;
    private String previewUrl;
    private String iconUrl;
    private String dailyIcon;

    public String getWebId() {
        return webId;
    }

    public String getName() {
        return name;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDailyIcon() {
        return dailyIcon;
    }
}
