/*
 * Hands out a RegularUpdateRequester: the stored instance when one is set, otherwise a newly
 * created one.
 */
package com.melrelix.livesdk.modules.regularupdate.network;

public class RegularUpdateRequesterProvider {

    private static RegularUpdateRequester instance = null;

    public static RegularUpdateRequester getInstance() {
        if (instance != null) {
            return instance;
        }
        return new RegularUpdateRequester();
    }
}
