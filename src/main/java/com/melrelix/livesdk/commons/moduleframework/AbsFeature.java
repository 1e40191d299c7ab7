package com.melrelix.livesdk.commons.moduleframework;

/**
 * A feature of a module, known to the server by its id.
 */
public abstract class AbsFeature {

    public abstract int getFeatureId();

    protected AbsModule getModule() {
        return null;
    }

    /**
     * A feature is on while its module is.
     */
    public boolean isEnabled() {
        AbsModule module = getModule();
        return module == null || module.isEnabled();
    }
}
