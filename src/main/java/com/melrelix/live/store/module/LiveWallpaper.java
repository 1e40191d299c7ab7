package com.melrelix.live.store.module;

import java.util.List;

/**
 * A live wallpaper of the store: an APK, with preview pictures.
 */
public class LiveWallpaper extends ListItem {

    List<String> previewUrls;
    List<String> previewPaths;
    int downloadCount;
    long size;

    public LiveWallpaper(String id, String name, int column, String url, String path, long time,
            List<String> previewUrls, List<String> previewPaths, int downloadCount, long size) {
        this.id = id;
        this.name = name;
        this.column = column;
        this.url = url;
        this.path = path;
        this.time = time;
        this.previewUrls = previewUrls;
        this.previewPaths = previewPaths;
        this.downloadCount = downloadCount;
        this.size = size;
    }

    public List<String> getPreviewUrls() {
        return previewUrls;
    }

    public List<String> getPreviewPaths() {
        return previewPaths;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public long getSize() {
        return size;
    }

    public long getApkSize() {
        return size;
    }
}
