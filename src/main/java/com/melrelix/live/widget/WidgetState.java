package com.melrelix.live.widget;

/**
 * The store widget's state shared by its provider and its service: the ids of the widgets on
 * the home screen, and whether the service's worker runs. Both are guarded by lock.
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
