/*
 * Forwards widget broadcasts to AppWidgetService: framework updates pass their own widget ids,
 * while the custom refresh action reuses the ids kept in WidgetState and runs only while the
 * enable flag, kept by onEnabled and onDisabled, is set.
 */
package com.melrelix.live.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.PrefsHelper;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super first dispatches the standard widget actions such as onUpdate; the custom action
        // is checked after that on every broadcast.
        super.onReceive(context, intent);
        if (intent.getAction().equals("com.nq.live.appWidgetUpdate")) {
            Logger.debug( "widget update action!");

            if (PrefsHelper.getInstance(context).getBooleanValue("widget_enable")) {
                updateWidgets(context, WidgetState.getAppWidgetIds());
            }

        }

    }
    private void updateWidgets(Context context, int[] appWidgetIds) {
        synchronized (WidgetState.lock) {
            // Ids are written under the same lock the service's worker reads them with, so a
            // worker that starts afterwards takes this set.
            WidgetState.setAppWidgetIds(appWidgetIds);
            Intent updateIntent = new Intent(context, AppWidgetService.class);
            context.startService(updateIntent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.debug("onUpdate!");
        updateWidgets(context, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.debug("onDelete");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        PrefsHelper.getInstance(context).setBooleanValue("widget_enable", true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        PrefsHelper.getInstance(context).setBooleanValue("widget_enable", false);
    }

}
