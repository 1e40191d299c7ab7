/*
 * Creates one AppTypeNetworkManager on the first getInstance call and returns that same instance
 * afterwards.
 */
package com.melrelix.livesdk.modules.apptype.network;

public class AppTypeNetworkManagerHolder {

    private static AppTypeNetworkManager instance;

    public static AppTypeNetworkManager getInstance() {
        return instance != null ? instance : (instance = new AppTypeNetworkManager());
    }
}
