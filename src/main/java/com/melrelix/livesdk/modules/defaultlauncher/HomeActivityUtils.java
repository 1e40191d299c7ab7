/*
 * Finds the installed home-screen activity that has been set as the preferred home by checking
 * each home candidate's package for preferred-activity filters in PackageManager.
 */
package com.melrelix.livesdk.modules.defaultlauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityUtils {

    public static ResolveInfo findHomeResolveInfo(Context context) {
        final PackageManager pm = context.getPackageManager();

        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        // Every activity answering ACTION_MAIN with CATEGORY_HOME; an empty list leads straight to
        // null.
        List<ResolveInfo> allHomes = pm.queryIntentActivities(homeIntent, 0);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        for (ResolveInfo r : allHomes) {
            // The two lists are reused for every package, and clearing them matters because
            // getPreferredActivities adds to them.
            filters.clear();
            activities.clear();
            pm.getPreferredActivities(filters, activities, r.activityInfo.packageName);
            for (IntentFilter filter : filters) {
                // The first candidate whose package holds a main/home preferred filter wins, in
                // queryIntentActivities order; null means no candidate package had one.
                if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_HOME)) {
                    return r;
                }
            }
        }
        return null;
    }

    public static void resetDefaultHome(Context context, String packageName) {
    }
}
