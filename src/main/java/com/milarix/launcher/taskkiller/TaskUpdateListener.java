/*
 * Callback the refresh timer calls while the task list is marked stale.
 */
package com.milarix.launcher.taskkiller;

public interface TaskUpdateListener
{
    public void onTaskUpdate();
}
