package com.melrelix.livesdk.modules.tryluck.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

/**
 * Sends the try-luck requests.
 */
public class TryLuckService extends ExecutorHolder {

    private static final TryLuckService INSTANCE = new TryLuckService();

    public static TryLuckService getInstance() {
        return INSTANCE;
    }

    public void requestTryLuckResource() {
        getExecutor().submit(new TryLuckProtocol());
    }
}
