package com.melrelix.livesdk.modules.theme;

import android.content.Context;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;

/**
 * A theme of the store, as the server describes it, or one installed from a file.
 */
public class ThemeInfo {

    private String id;
    private String name;
    private String author;
    private String iconUrl;
    private String downloadUrl;
    private int consumePoints;
    private String path;
    private int sourceType;

    public ThemeInfo() {
    }

    public ThemeInfo(TThemeResource resource, Context context) {
        id = resource.resourceId;
        name = resource.name;
        author = resource.author;
        iconUrl = resource.icon;
        downloadUrl = resource.downloadUrl;
        consumePoints = resource.consumePoints;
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

    public String getAuthor() {
        return author;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getConsumePoints() {
        return consumePoints;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
