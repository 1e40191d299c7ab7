package com.melrelix.live.widget;

/**
 * What the store widget's provider and its update service share: the ids of the widgets on the
 * home screen, and whether an update is running, both under one lock.
 */
public class WidgetState {
    public static final Object lock = new Object();
    public static boolean running;
    private static int[] appWidgetIds;

    public static int[] getAppWidgetIds() {
        return appWidgetIds;
    }

    public static void setAppWidgetIds(int[] ids) {
        appWidgetIds = ids;
    }
}
