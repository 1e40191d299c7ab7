package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.eventbus.EventCenter;

/**
 * The worker behind a module: init() when the module starts or is enabled, onDisable() when it is
 * disabled; register() lets it hear the SDK's events, stop() ends that.
 */
public abstract class AbsManager {

    public void init() {
    }

    public void onDisable() {
    }

    public void register() {
        EventCenter.getInstance().register(this);
    }

    public void stop() {
        EventCenter.getInstance().unregister(this);
    }
}
