package com.melrelix.live.store.listener;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;

/**
 * The server's answer to a theme's points: respCode 0 consumed, 1 already paid for, any other
 * code refused (too few points).
 */
public interface ConsumeThemeListener {
    void onResponse(TConsumePointsResp response);

    void onErr();
}
