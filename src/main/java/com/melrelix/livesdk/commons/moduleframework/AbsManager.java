package com.melrelix.livesdk.commons.moduleframework;

/**
 * The worker behind a module: init() when the module starts or is enabled, onDisable() when it is
 * disabled.
 */
public abstract class AbsManager {

    public void init() {
    }

    public void onDisable() {
    }
}
