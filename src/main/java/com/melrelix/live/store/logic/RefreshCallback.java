package com.melrelix.live.store.logic;

/**
 * Told when the download state of the item it watches changes. Views of either generation
 * implement one of the two methods.
 */
public interface RefreshCallback {
    default void onStatusChanged() {
        onRefresh();
    }

    default void onRefresh() {
    }
}
