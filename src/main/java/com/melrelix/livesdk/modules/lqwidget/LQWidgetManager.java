package com.melrelix.livesdk.modules.lqwidget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the launcher's widget hosts to refresh their widgets when the module starts or is switched.
 */
public class LQWidgetManager {

    private static final LQWidgetManager INSTANCE = new LQWidgetManager();
    private final List<LQWidgetListener> listeners = new CopyOnWriteArrayList<LQWidgetListener>();

    public static LQWidgetManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LQWidgetListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        for (LQWidgetListener listener : listeners) {
            listener.onRefresh();
        }
    }
}
