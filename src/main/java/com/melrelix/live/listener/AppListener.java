package com.melrelix.live.listener;

import com.melrelix.livesdk.modules.app.AppInfo;

import java.util.List;

/**
 * Receives a list of apps, or the failure to get one.
 */
public interface AppListener {
    void onAppListLoaded(List<AppInfo> apps);

    void onErr();
}
