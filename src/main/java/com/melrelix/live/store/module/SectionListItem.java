package com.melrelix.live.store.module;

/**
 * One row of a sectioned store list; for a section, its data is the section's SectionData.
 */
public class SectionListItem {
    public Object data;
}
