package com.melrelix.livesdk.commons.moduleframework;

import java.util.Map;

/**
 * A feature of a module, known to the server by its id. ModuleContainer runs onStart() at the
 * app's start when the feature is enabled; the regular update hands the server's settings for the
 * feature to its handler.
 */
public abstract class AbsFeature {

    /**
     * A feature without an id of its own is 0.
     */
    public int getFeatureId() {
        return 0;
    }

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

    /**
     * The version of the settings the feature holds, sent to the server with each regular update.
     */
    public String getVersionTag() {
        return null;
    }

    public void onStart() {
    }

    /**
     * The server's settings for this feature, key by key.
     */
    public void applyServerParams(Map<String, String> serverParamMap) {
    }

    /**
     * Takes the server's settings for this feature: by default into applyServerParams.
     */
    public IFeatureHandler getHandler() {
        return new AbsFeatureHandler() {
            @Override
            public void applyConfig(Map<String, String> map) {
                applyServerParams(map);
            }
        };
    }
}
