package com.melrelix.live.store.module;

/**
 * A colour of the store: its value ("#rrggbb"), download count and group (publish day).
 */
public class ColorInfo extends ListItem {

    String colors;
    int downloadCount;
    String groupName;

    public ColorInfo(String id, String name, int column, String colors, int downloadCount, long time,
            String groupName) {
        this.id = id;
        this.name = name;
        this.column = column;
        this.colors = colors;
        this.downloadCount = downloadCount;
        this.time = time;
        this.groupName = groupName;
    }

    public String getColors() {
        return colors;
    }

    public String getColorValue() {
        return colors;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    /**
     * The popular column counts uses, the same count as downloads.
     */
    public int getUploadCount() {
        return downloadCount;
    }

    public String getGroupName() {
        return groupName;
    }
}
