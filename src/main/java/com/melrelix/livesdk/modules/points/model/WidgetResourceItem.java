/*
 * Copies a widget resource's id and type and builds its ThemeInfo from the attached theme
 * resource, using the context held by ApplicationContext.
 */
package com.melrelix.livesdk.modules.points.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWidgetResource;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.modules.theme.ThemeInfo;

public class WidgetResourceItem {
    public ThemeInfo theme;
    public String resourceId;
    public int type;



    public WidgetResourceItem(TWidgetResource tw) {
        resourceId = tw.resourceId;
        type = tw.type;
        theme = new ThemeInfo(tw.themeResource, ApplicationContext.getContext());
    }
}
