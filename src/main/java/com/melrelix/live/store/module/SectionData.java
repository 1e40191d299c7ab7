package com.melrelix.live.store.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of one section of a store list (those of one group, such as a publish day).
 */
public class SectionData {
    public List<ListItem> items = new ArrayList<ListItem>();
}
