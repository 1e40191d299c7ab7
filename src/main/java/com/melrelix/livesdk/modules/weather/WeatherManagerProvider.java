package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;

/**
 * The weather module's manager: on init it loads the city list (raw/citylist) that the hot
 * cities are read from.
 */
public class WeatherManagerProvider extends AbsManager {

    private static final WeatherManagerProvider INSTANCE = new WeatherManagerProvider();

    public static WeatherManagerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        CityList.loadCityList(ApplicationContext.getContext());
    }
}
