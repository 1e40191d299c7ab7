package com.melrelix.livesdk.modules.apptype.network;

public class AppTypeNetworkManagerHolder {

    private static AppTypeNetworkManager instance;

    /**
     * Returns the stored instance when set, and otherwise a new manager on each call.
     */
    public static AppTypeNetworkManager getInstance() {
        return instance != null ? instance : new AppTypeNetworkManager();
    }
}
