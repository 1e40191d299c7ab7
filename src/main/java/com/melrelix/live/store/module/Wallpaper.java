package com.melrelix.live.store.module;

/**
 * A still wallpaper of the store.
 */
public class Wallpaper extends ListItem {

    public Wallpaper(String id, String name, int column, String url, String path, long time) {
        this.id = id;
        this.name = name;
        this.column = column;
        this.url = url;
        this.path = path;
        this.time = time;
    }
}
