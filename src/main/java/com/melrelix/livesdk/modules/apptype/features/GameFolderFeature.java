/*
 * Exposes a feature whose enabled flag and version tag come from the shared AppTypePreference
 * instance, and whose handler stores pushed configuration there. When the framework calls
 * applyConfig on the handler, the version, url and md5 values are written to the preference first.
 * AppTypeManager is notified only after that, so its onConfigUpdated reaction reads the new
 * values.
 */
package com.melrelix.livesdk.modules.apptype.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.modules.apptype.AppTypeManager;
import com.melrelix.livesdk.modules.apptype.AppTypePreference;

import java.util.Map;

public class GameFolderFeature extends AbsFeature {

    /**
     * Fixed at 1000 and returned by getPriority.
     */
    private final int priority = 1000;
    private AppTypePreference settings;
    private ConfigUpdateHandler configHandler;

    public GameFolderFeature() {
        settings = AppTypePreference.getInstance();
        configHandler = new ConfigUpdateHandler();
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isEnabled() {
        // Reads the "game_folder_enable" flag from the preference on each call, so a stored change
        // takes effect without recreating the feature.
        return settings.getBooleanValue("game_folder_enable");
    }

    @Override
    public String getVersionTag() {
        return settings.getVersionTag();
    }

    public int getClientVersion() {
        return 1;
    }

    @Override
    public IFeatureHandler getHandler() {
        return configHandler;
    }

    /**
     * An inner class rather than a static one, so it can write to the enclosing feature's settings
     * field.
     */
    private class ConfigUpdateHandler extends AbsFeatureHandler {
        @Override
        public void applyConfig(Map<String, String> keyValues) {
            // A missing key yields null from the map, and that null is passed to the setter
            // unchanged.
            String version = keyValues.get("version");
            String url = keyValues.get("url");
            String md5 = keyValues.get("md5");
            settings.setVersion(version);
            settings.setUrl(url);
            settings.setMd5(md5);

            AppTypeManager.getInstance().onConfigUpdated();
        }
    }
}
