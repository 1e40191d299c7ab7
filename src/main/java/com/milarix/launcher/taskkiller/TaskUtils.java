/*
 * Helpers for the task killer: a byte-count formatter for memory display, and a lookup that turns
 * a package name into a TaskInfo for its launcher activity.
 */
package com.milarix.launcher.taskkiller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.text.DecimalFormat;
import java.util.List;

public class TaskUtils
{
    /**
     * convert bytes to appropriate memory format
     *
     * @param v: unit byte
     */
    public static String formatMemory(long v)
    {
        // Below 1 MiB the result is "1M". Exactly 1 GiB (1073741824) is not above the limit, so it
        // prints as "1024M".
        if (v < 1048576)
        {
            //less than 1M is also shown as 1M
            return "1M";
        }
        else if (v > 1048576 * 1024)//more than 1G
        {
            // One decimal for gigabytes: 1610612736 bytes divided by 1073741824 gives "1.5G".
            double vd = v;
            double G = 1048576 * 1024;
            double c = vd / G;
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(c) + "G";
        }
        else
        {
            double vd = v;
            double M = 1048576;
            double c = vd / M;
            // Whole megabytes, rounded: 5000000 bytes is about 4.77 MiB and prints as "5M".
            DecimalFormat df = new DecimalFormat("0");
            return df.format(c) + "M";
        }
    }

    public static TaskInfo getTaskInfo(String packageName)
    {
        TaskInfo info = new TaskInfo();
        Context context = UIAndroidHelper.getContext();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        // Only ACTION_MAIN, CATEGORY_LAUNCHER activities in this package match. The first match
        // supplies the component and label, and a package with no match yields null.
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        if (list != null && list.size() > 0)
        {
            ResolveInfo ri = list.get(0);
            info.componentName = new ComponentName(packageName, ri.activityInfo.name);
            info.label = ri.activityInfo.loadLabel(pm);
            return info;
        }

        return null;
    }

}
