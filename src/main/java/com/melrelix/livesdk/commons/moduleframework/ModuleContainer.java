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
     * Runs init() of each enabled module, in registration order.
     */
    public synchronized void start() {
        for (AbsModule module : modules.values()) {
            if (module.isEnabled()) {
                module.init();
            }
        }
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
