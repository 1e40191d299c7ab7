/*
 * Holds a running app's launcher component and label for the task killer's list.
 */
package com.milarix.launcher.taskkiller;

import android.content.ComponentName;

import com.android.launcher.sdk10.ItemInfo;

public class TaskInfo extends ItemInfo
{
    public CharSequence label;
    public ComponentName componentName;

    /**
     * Equality depends on componentName alone, which lets TaskKiller's contains check skip an app
     * that is already listed.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof TaskInfo))
        {
            return false;
        }
        else
        {
            TaskInfo info = (TaskInfo) obj;
            return info.componentName.equals(componentName);
        }
    }

}
