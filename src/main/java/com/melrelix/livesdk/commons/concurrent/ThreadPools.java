package com.melrelix.livesdk.commons.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that runs the SDK's network requests.
 */
public class ThreadPools {

    private static ExecutorService defaultExecutor;

    public static synchronized ExecutorService getDefaultExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = Executors.newCachedThreadPool();
        }
        return defaultExecutor;
    }
}
