package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.service.PeriodCheckEvent;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.network.GetPositionProtocol;
import com.melrelix.livesdk.modules.weather.network.WeatherNetManagerHolder;
import com.melrelix.livesdk.modules.weather.network.WeatherProtocol;
import com.melrelix.livesdk.utils.PreferenceHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The weather module's manager: on init it loads the city list (raw/citylist) that the hot
 * cities are read from. It keeps the city the user selected and brings its weather to the update
 * listeners: when the city is selected, and at a timer tick once the last update is an hour old.
 */
public class WeatherManagerProvider extends AbsManager {

    private static final WeatherManagerProvider INSTANCE = new WeatherManagerProvider();
    private static final int DAYS = 5;
    private static final int HOURS = 0;

    private final List<WeatherUpdateListener> listeners = new CopyOnWriteArrayList<WeatherUpdateListener>();

    public static WeatherManagerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        CityList.loadCityList(ApplicationContext.getContext());
        register();
    }

    @Override
    public void onDisable() {
        stop();
    }

    public void addWeatherUpdateListener(WeatherUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A city with an empty id (the widget's "Locate" entry) is the one the server places the caller
     * in: it is selected when the server names it, else the listeners hear onErr.
     */
    public void selectCity(City city) {
        if (city.getCityId().length() == 0) {
            WeatherNetManagerHolder.getInstance().requestPosition(this);
            return;
        }
        PreferenceHelper.getInstance().setString("weather_city_id", city.getCityId());
        WeatherNetManagerHolder.getInstance().requestWeather(city.getCityId(), 0, 0, DAYS, HOURS, this, false);
    }

    public void onEvent(PeriodCheckEvent event) {
        String cityId = PreferenceHelper.getInstance().getString("weather_city_id");
        if (cityId != null && WeatherUpdateTimer.shouldUpdateWeather()) {
            WeatherNetManagerHolder.getInstance().requestWeather(cityId, 0, 0, DAYS, HOURS, this, true);
        }
    }

    public void onEvent(WeatherProtocol.WeatherEvent event) {
        if (event.getTag() == this) {
            for (WeatherUpdateListener listener : listeners) {
                listener.onWeatherUpdate(event.getWeather());
            }
        }
    }

    public void onEvent(WeatherProtocol.WeatherNotFoundEvent event) {
        onErr(event);
    }

    public void onEvent(GetPositionProtocol.PositionEvent event) {
        if (event.getTag() == this) {
            selectCity(event.getCity());
        }
    }

    public void onEvent(GetPositionProtocol.PositionNotFoundEvent event) {
        onErr(event);
    }

    private void onErr(TaggedTask event) {
        if (event.getTag() == this) {
            for (WeatherUpdateListener listener : listeners) {
                listener.onErr();
            }
        }
    }
}
