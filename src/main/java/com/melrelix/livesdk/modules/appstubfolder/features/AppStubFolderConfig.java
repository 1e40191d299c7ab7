/*
 * Copies two server parameters into the AppStubFolder preferences as long values, using a static
 * map from each server key to its preference key. applyServerParams skips any mapped key the
 * incoming map lacks and parses each value it finds with Long.parseLong. The feature reports id
 * 116, is always enabled, and looks up its module by the name "AppStubFolder".
 */
package com.melrelix.livesdk.modules.appstubfolder.features;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderPrefs;

import java.util.HashMap;
import java.util.Map;

public class AppStubFolderConfig extends AbsFeature {

    // server parameter key -> client preference key
    private static final HashMap<String, String> SERVER_TO_CLIENT_KEYS = new HashMap<String, String>();

    static {
        SERVER_TO_CLIENT_KEYS.put("l_virtualfolder_freq_wifi", "stub_folder_freq_wifi");
        SERVER_TO_CLIENT_KEYS.put("l_virtualfolder_freq_3g", "stub_folder_freq_3g");
    }

    /**
     * Used only as the id that getFeatureId returns, despite the field name.
     */
    private final int version = 116;

    @Override
    public int getFeatureId() {
        return version;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void applyServerParams(Map<String, String> serverParamMap) {
        for (Map.Entry<String, String> entry : SERVER_TO_CLIENT_KEYS.entrySet()) {
            String serverKey = entry.getKey();
            // A null here means the key was not sent, so the stored preference keeps its previous
            // value.
            String value = serverParamMap.get(serverKey);
            if (value == null) {
                continue;
            }
            String clientKey = entry.getValue();
            // Non-numeric text such as "5m" makes parseLong throw NumberFormatException, which
            // ends the loop. HashMap order is unspecified, so whether the other key was already
            // stored is not fixed.
            AppStubFolderPrefs.getInstance().setLong(clientKey, Long.parseLong(value));
        }
    }

    @Override
    protected AbsModule getModule() {
        return ModuleContainer.getInstance().getModuleByName("AppStubFolder");
    }

}
