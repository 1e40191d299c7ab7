/*
 * Keeps one process-wide download manager, which getInstance creates lazily under a class lock.
 * The manager owns a 200-thread pool and a map of download threads keyed by URL. Each
 * DownloadFileThread removes its own entry from that map through removeDownloadThread when it
 * ends.
 */
package com.torberio.fontsdk.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadFileManager {
    public static DownloadFileManager instance; 
    ThreadPoolExecutor threadPool = null;
    private int corePoolSize = 200; // 核心池大小  
    private int maxPoolSize = 200;    
    private long keepAliveTime = 1;   // 线程最大空闲时间  
    private int queueCapacity = 200;    // 线程等待队列  
    private Context context;
    public int maxTasks = 200;
    public  Map<String, DownloadFileThread> downloadThreads; 
    
    /**
     * keepAliveTime is in milliseconds here. Once all 200 threads are busy, the bounded queue
     * holds up to 200 waiting tasks.
     */
    private DownloadFileManager(Context context) {
        this.context = context;
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity));
        downloadThreads = new HashMap<String, DownloadFileThread>();

    }

    /**
     * Only the first caller's Context is kept; later arguments are ignored once the instance
     * exists.
     */
    public static DownloadFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadFileManager.class) {
                if (instance == null) {
                    instance = new DownloadFileManager(context);
                }
            }
        }
        return instance;
    }

    public  synchronized void removeDownloadThread(String url) {
        downloadThreads.remove(url);
    }

   
}
