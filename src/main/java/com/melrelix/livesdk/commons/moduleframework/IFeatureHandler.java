package com.melrelix.livesdk.commons.moduleframework;

import java.util.Map;

/**
 * Takes the settings the server sends for one feature.
 */
public interface IFeatureHandler {

    boolean isRemoteConfigEnabled();

    void applyConfig(Map<String, String> map);
}
