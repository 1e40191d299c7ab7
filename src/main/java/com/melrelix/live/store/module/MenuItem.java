package com.melrelix.live.store.module;

/**
 * An entry of the store's menu: its title.
 */
public class MenuItem {
    public final String title;

    public MenuItem(String title) {
        this.title = title;
    }
}
