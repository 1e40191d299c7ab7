package com.melrelix.live.store.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of one row of a store list.
 */
public class SectionData {
    public List<ListItem> items = new ArrayList<ListItem>();
}
