package com.melrelix.livesdk.commons.moduleframework;

import com.melrelix.livesdk.commons.db.AbsDataTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SDK's modules by name; the app's start registers them and calls start().
 */
public class ModuleContainer {

    private static final ModuleContainer INSTANCE = new ModuleContainer();

    private final Map<String, AbsModule> modules = new LinkedHashMap<String, AbsModule>();

    public static ModuleContainer getInstance() {
        return INSTANCE;
    }

    public synchronized void register(AbsModule module) {
        modules.put(module.getName(), module);
    }

    public synchronized AbsModule getModuleByName(String name) {
        return modules.get(name);
    }

    /**
     * Runs init() of each enabled module, in registration order, then onStart() of each enabled
     * feature.
     */
    public synchronized void start() {
        for (AbsModule module : modules.values()) {
            if (module.isEnabled()) {
                module.init();
            }
        }
        for (AbsFeature feature : getFeatures()) {
            if (feature.isEnabled()) {
                feature.onStart();
            }
        }
    }

    /**
     * Switches a module on or off; onEnabledChanged hears it when its state changes.
     */
    public void setEnabled(AbsModule module, boolean enabled) {
        if (module != null && module.isEnabled() != enabled) {
            module.onEnabledChanged(enabled);
        }
    }

    /**
     * The server's feature list (module name to 1 on, 0 off): each listed module is switched on or
     * off.
     */
    public void setModulesEnabled(Map<String, Integer> status) {
        for (Map.Entry<String, Integer> entry : status.entrySet()) {
            setEnabled(getModuleByName(entry.getKey()), entry.getValue() == 1);
        }
    }

    public synchronized List<AbsFeature> getFeatures() {
        List<AbsFeature> features = new ArrayList<AbsFeature>();
        for (AbsModule module : modules.values()) {
            if (module.getFeatures() != null) {
                features.addAll(module.getFeatures());
            }
        }
        return features;
    }

    public synchronized List<AbsDataTable> getTables() {
        List<AbsDataTable> tables = new ArrayList<AbsDataTable>();
        for (AbsModule module : modules.values()) {
            if (module.getTables() != null) {
                tables.addAll(module.getTables());
            }
        }
        return tables;
    }
}
