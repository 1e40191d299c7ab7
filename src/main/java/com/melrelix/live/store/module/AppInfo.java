package com.melrelix.live.store.module;

import java.io.Serializable;

/**
 * An app (a game ad of the game folder, ...). An id starting "AD_" is an ad.
 */
public class AppInfo implements Serializable {

    String id;
    String name;
    String packageName;
    String iconUrl;
    String iconPath;
    String url;
    String localPath;
    String description;
    float rate;
    long size;

    public AppInfo(String id, String name, String packageName, String iconUrl, String iconPath, String url,
            String localPath, String description, float rate, long size) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.iconPath = iconPath;
        this.url = url;
        this.localPath = localPath;
        this.description = description;
        this.rate = rate;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getDescription() {
        return description;
    }

    public float getRate() {
        return rate;
    }

    public long getSize() {
        return size;
    }
}
