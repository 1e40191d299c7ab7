package com.melrelix.live.store.module;

/**
 * A theme of the store. A theme with consume points costs them (consume type 2) before its
 * download.
 */
public class Theme extends ListItem {

    int consumePoints;

    public Theme(String id, String name, int column, String url, String path, long time, int consumePoints) {
        this.id = id;
        this.name = name;
        this.column = column;
        this.url = url;
        this.path = path;
        this.time = time;
        this.consumePoints = consumePoints;
    }

    /**
     * 2 when the theme costs points, else 0.
     */
    public int getConsumeType() {
        return consumePoints > 0 ? 2 : 0;
    }

    public int getConsumePoints() {
        return consumePoints;
    }
}
