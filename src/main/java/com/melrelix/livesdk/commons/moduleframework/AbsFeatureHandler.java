package com.melrelix.livesdk.commons.moduleframework;

/**
 * A feature handler that takes the server's settings.
 */
public abstract class AbsFeatureHandler implements IFeatureHandler {

    @Override
    public boolean isRemoteConfigEnabled() {
        return true;
    }
}
