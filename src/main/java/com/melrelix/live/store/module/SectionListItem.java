package com.melrelix.live.store.module;

/**
 * One row of a store list; its data is the row's SectionData.
 */
public class SectionListItem {
    public Object data;

    public SectionListItem(Object data) {
        this.data = data;
    }
}
