/*
 * Keeps a list of running apps that have launcher entries, and stops background apps on request. A
 * lazily created singleton owns the list. A libgdx Timer task refreshes it every 300 seconds after
 * a 30-second delay and notifies listeners while it is marked stale. The timer, getTaskInfos and
 * killTasks share the list and the stale flag under a lock on taskInfos. The own package is always
 * protected, while user-protected packages are only left out of killing.
 */
package com.milarix.launcher.taskkiller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.badlogic.gdx.utils.Timer;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskKiller
{

    private static TaskKiller instance = null;
    private ActivityManager activityManager;
    private long totalMemory = -1L; // cached total memory, -1 until read
    private ArrayList<String> protectedPackages = new ArrayList<String>();
    private ArrayList<String> userProtectedPackages = new ArrayList<String>();
    private ArrayList<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
    /**
     * True when the list gained entries or was cleared and nobody has read it since. getTaskInfos
     * resets it, and while it stays true every timer run notifies listeners again.
     */
    private boolean dataStale = true;
    private ArrayList<TaskUpdateListener> listeners;

    private Timer.Task refreshRunnable = new Timer.Task()
    {
        @Override
        public void run()
        {
            // Refresh and notification run under the list's lock, so getTaskInfos and killTasks
            // wait while listeners are called.
            synchronized (taskInfos)
            {
                refreshRunningTasks();
                if (dataStale)
                {
                    for (TaskUpdateListener listener : listeners)
                    {
                        listener.onTaskUpdate();
                    }
                }
            }
        }
    };

    private TaskKiller()
    {
        activityManager = (ActivityManager) UIAndroidHelper.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The own package must be in protectedPackages before the first refresh or kill, so it is
        // neither listed nor stopped.
        addOwnPackageToProtected();// add own package to protected packages
        scheduleRefresh();
        // Assigned after scheduleRefresh; the 30-second initial delay means the first timer run
        // finds it set.
        listeners = new ArrayList<TaskUpdateListener>();
    }

    /**
     * The constructor reads UIAndroidHelper.getContext(), so the first call must come after that
     * context exists.
     */
    public static TaskKiller getInstance()
    {
        if (instance == null)
        {
            instance = new TaskKiller();
        }
        return instance;
    }

    public void addListener(TaskUpdateListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskUpdateListener listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    public ArrayList<TaskInfo> getTaskInfos()
    {

        synchronized (taskInfos)
        {
            if (dataStale)
            {
                refreshRunningTasks();
                dataStale = false;
            }
            // The shared list itself is returned, not a copy, so later refreshes and the clear in
            // killTasks change what the caller holds.
            return taskInfos;
        }
    }

    public long getTotalMemory()
    {
        // -1 marks "not read yet". An IOException leaves it at -1, so the next call tries the file
        // again and the caller gets -1.
        if (totalMemory != -1L)
        {
            return totalMemory;
        }
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] fields;
        try
        {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);

            firstLine = reader.readLine();
            // The first line of /proc/meminfo is MemTotal in kB: "MemTotal: 2048000 kB" gives
            // fields[1] = 2048000, which times 1024 is 2097152000 bytes.
            fields = firstLine.split("\\s+");
            //this would get the gross total memory in android
            totalMemory = Long.valueOf(fields[1]).longValue() * 1024;
            reader.close();
        }
        catch (IOException e)
        {
        }
        return totalMemory;// unit byte
    }

    public long getAvailableMemory()
    {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;// unit byte
    }

    public void addOwnPackageToProtected()
    {
        protectedPackages.add(UIAndroidHelper.getContext().getPackageName());
    }

    /**
     * Lists installed home-screen apps (ACTION_MAIN with CATEGORY_HOME), leaving out this launcher
     * and both protected lists. killTasks stops these whether or not they are among the running
     * processes.
     */
    private ArrayList<String> collectKillCandidates()
    {
        ArrayList<String> blackList = new ArrayList<String>();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        Context context = UIAndroidHelper.getContext();
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        String launcherPkgName = context.getPackageName();
        if (list != null && list.size() > 0)
        {
            for (ResolveInfo info : list)
            {
                String pkgName = info.activityInfo.applicationInfo.packageName;
                if (pkgName != null && !pkgName.equals(launcherPkgName)
                        && !protectedPackages.contains(pkgName)
                        && !userProtectedPackages.contains(pkgName))
                {
                    blackList.add(pkgName);
                }
            }
        }

        return blackList;
    }

    public void scheduleRefresh()
    {
        // libgdx Timer arguments are in seconds: the first run comes after 30, then every 300
        // until cancelled.
        Timer.schedule(refreshRunnable, 30.0f, 300.0f);
    }

    public void rescheduleRefresh()
    {
        // Cancelling first restarts the schedule, so after a kill the next refresh comes 30
        // seconds later.
        refreshRunnable.cancel();
        Timer.schedule(refreshRunnable, 30.0f, 300.0f);
    }

    /**
     * Callers hold the taskInfos lock. Each package of every running process that is not in
     * protectedPackages is mapped to its launcher activity. Packages without one come back null
     * and are skipped. Entries are only ever added, and equals on componentName keeps each app
     * listed once.
     */
    private void refreshRunningTasks()
    {
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        int psize = list.size();
        for (int i = 0; i < psize; i++)
        {
            String[] packages = list.get(i).pkgList;
            if (packages != null)
            {
                for (String pkgName : packages)
                {
                    if (!protectedPackages.contains(pkgName))
                    {
                        TaskInfo info = TaskUtils.getTaskInfo(pkgName);
                        if (info != null)
                        {
                            if (!taskInfos.contains(info))
                            {
                                dataStale = true;
                                taskInfos.add(info);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the number of package entries stopped across running processes, so a package listed
     * by two processes counts twice; the home-app candidates stopped afterwards are not counted.
     * The list is then cleared and marked stale, so the next read rebuilds it and the timer
     * notifies listeners.
     */
    public int killTasks(int killImportance)
    {
        int sdkVersion = Build.VERSION.SDK_INT;

        ArrayList<String> blackList = collectKillCandidates();

        rescheduleRefresh();

        synchronized (taskInfos)
        {
            int cleannum = 0;

            List<ActivityManager.RunningAppProcessInfo> list_processes = activityManager.getRunningAppProcesses();
            int psize = list_processes.size();
            for (int i = 0; i < psize; i++)
            {
                String[] packages = list_processes.get(i).pkgList;
                if (packages != null)
                {
                    for (String pkgName : packages)
                    {
                        if (!protectedPackages.contains(pkgName)
                                && !userProtectedPackages.contains(pkgName))
                        {
                            // killBackgroundProcesses exists from API level 8, so earlier versions
                            // rely on restartPackage alone.
                            if (sdkVersion >= 8)
                            {
                                activityManager.restartPackage(pkgName);
                                activityManager.killBackgroundProcesses(pkgName);
                            }
                            else
                            {
                                activityManager.restartPackage(pkgName);
                            }
                            cleannum++;
                        }
                    }
                }
            }

            for (int i = 0; i < blackList.size(); i++)
            {
                if (sdkVersion >= 8)
                {
                    activityManager.restartPackage(blackList.get(i));
                    activityManager.killBackgroundProcesses(blackList.get(i));
                }
                else
                {
                    activityManager.restartPackage(blackList.get(i));
                }
            }
            taskInfos.clear();
            dataStale = true;

            return cleannum;
        }
    }

}
