/*
 * Registers weather as a module named "Weather" that always reports itself enabled. Enabling or
 * initialising starts the weather manager and stores the current time as the last weather update,
 * so shouldUpdateWeather returns false for the next hour. Disabling calls the manager's onDisable.
 */
package com.melrelix.livesdk.modules.weather;

import java.util.List;

public class WeatherModule extends com.melrelix.livesdk.commons.moduleframework.AbsModule {

    @Override
    public String getName() {
        return "Weather";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void onEnabledChanged(boolean enabled) {
        com.melrelix.livesdk.commons.moduleframework.AbsManager manager = WeatherManagerProvider.getInstance();
        if (enabled) {
            manager.init();
            WeatherUpdateTimer.saveWeatherUpdateTime();
        } else {
            manager.onDisable();
        }
    }

    @Override
    public void init() {
        WeatherManagerProvider.getInstance().init();
        WeatherUpdateTimer.saveWeatherUpdateTime();
    }

    @Override
    public List<com.melrelix.livesdk.commons.moduleframework.AbsFeature> getFeatures() {
        // Returns null rather than an empty list for both features and tables.
        return null;
    }

    @Override
    public List<com.melrelix.livesdk.commons.db.AbsDataTable> getTables() {
        return null;
    }
}
