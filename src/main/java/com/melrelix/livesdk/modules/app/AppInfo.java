package com.melrelix.livesdk.modules.app;

import android.content.Context;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;

import java.io.Serializable;

/**
 * An app of the store, as the server describes it (a game ad of the game folder, ...; an id
 * starting "AD_" is an ad).
 */
public class AppInfo implements Serializable {

    private String id;
    private String name;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;
    private String description;
    private String apkPath;
    private int sourceType;
    private String iconPath;
    private float rate;
    private long size;

    public AppInfo() {
    }

    public AppInfo(String id, String name, String packageName, String iconUrl, String iconPath, String downloadUrl,
            String apkPath, String description, float rate, long size) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.iconPath = iconPath;
        this.downloadUrl = downloadUrl;
        this.apkPath = apkPath;
        this.description = description;
        this.rate = rate;
        this.size = size;
    }

    public AppInfo(TAppResource resource, Context context) {
        id = resource.resourceId;
        name = resource.name;
        packageName = resource.packageName;
        iconUrl = resource.iconUrl;
        downloadUrl = resource.downloadUrl;
        description = resource.description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconPath() {
        return iconPath;
    }

    public float getRate() {
        return rate;
    }

    public long getSize() {
        return size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
