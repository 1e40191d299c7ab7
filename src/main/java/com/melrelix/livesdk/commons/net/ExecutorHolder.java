/*
 * Gives subclasses the thread-pool utility's default ExecutorService, read once when each instance
 * is created.
 */
package com.melrelix.livesdk.commons.net;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

    private ExecutorService executor = com.melrelix.livesdk.commons.concurrent.ThreadPools.getDefaultExecutor();

    /**
     * @return the executor
     */
    protected ExecutorService getExecutor() {
        return executor;
    }
}
