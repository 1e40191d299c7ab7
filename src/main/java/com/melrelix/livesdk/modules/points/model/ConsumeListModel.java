/*
 * Turns a launcher consume-list response into a list of WidgetResourceItem, one per widget
 * resource, in the response's order.
 */
package com.melrelix.livesdk.modules.points.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumeListResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWidgetResource;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumeListModel {
    /**
     * Stays null when the response is null or its widget list is empty, so readers must check for
     * null rather than for an empty list.
     */
    public List<WidgetResourceItem> items;

    public ConsumeListModel(TConsumeListResp resp) {
        if (resp != null) {
            List<TWidgetResource> list = resp.widgetRes;
            if(!CollectionUtils.isEmpty(list)) {
                items = new ArrayList<WidgetResourceItem>();

                for (TWidgetResource t : list) {
                    items.add(new WidgetResourceItem(t));
                }
            }
        }
    }
}
