/*
 * Callback with two hooks: one receives a list of newly loaded LQWidgetItem objects, and the other
 * is called on refresh.
 */
package com.melrelix.livesdk.modules.lqwidget;

import com.melrelix.livesdk.modules.lqwidget.model.LQWidgetItem;

import java.util.List;

public interface LQWidgetListener {

    public void onDataLoaded(List<LQWidgetItem> newItems);

    public void onRefresh();
}
