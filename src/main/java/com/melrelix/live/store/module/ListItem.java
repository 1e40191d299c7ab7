package com.melrelix.live.store.module;

import java.io.Serializable;

/**
 * One resource of the store's lists (colour, theme, wallpaper, live wallpaper): its id, name, the
 * list column it came in (0 new, 1 popular), its publish time, and where it is downloaded from
 * and to.
 */
public class ListItem implements Serializable {

    protected String id;
    protected String name;
    protected int column;
    protected long time;
    protected String url;
    protected String path;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColumn() {
        return column;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + ", " + name + "]";
    }
}
