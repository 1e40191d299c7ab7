package com.melrelix.livesdk.modules.wallpaper;

import android.content.Context;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWallpaperResource;

/**
 * A wallpaper of the store, as the server describes it.
 */
public class Wallpaper {

    private String id;
    private String name;
    private String author;
    private String iconUrl;
    private String url;
    private int sourceType;

    public Wallpaper(TWallpaperResource resource, Context context) {
        id = resource.resourceId;
        name = resource.name;
        author = resource.author;
        iconUrl = resource.icon;
        url = resource.picture;
    }

    public String getId() {
        return id;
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

    public String getUrl() {
        return url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
