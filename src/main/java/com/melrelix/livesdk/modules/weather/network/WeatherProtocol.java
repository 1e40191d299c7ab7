package com.melrelix.livesdk.modules.weather.network;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeather;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeatherService;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.ModuleLogger;
import com.melrelix.livesdk.commons.log.ModuleLoggerFactory;
import com.melrelix.livesdk.commons.net.SecondaryPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.system.SystemTime;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.weather.PreferenceHelper;
import com.melrelix.livesdk.modules.weather.model.Weather;

public class WeatherProtocol extends SecondaryPoolRequest {

    private static final ModuleLogger LOG = ModuleLoggerFactory.getLogger("Weather");

    private String cityId;
    private double latitude;
    private double longitude;
    private int days;
    private int hours;
    private PreferenceHelper preferences;

    public WeatherProtocol(String cityId, double latitude, double longitude, int days, int hours, Object tag) {
        super();
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.days = days;
        this.hours = hours;
        setTag(tag);
        preferences = PreferenceHelper.getInstance();
    }

    @Override
    protected int getServiceType() {
        return 1;
    }

    @Override
    public void process() {
        LOG.info("WeatherProtocol process!");
        try {
            TWeatherService.Iface weatherService = ThriftClientFactory.createClient(getThriftProtocol());
            TWeather tweather = weatherService.getWeather(getUserInfo(), cityId, latitude, longitude, days, hours);
            if (tweather != null) {
                Weather weather = new Weather(tweather);
            	EventCenter.getInstance().post(new WeatherEvent(weather, getTag()));
            } else {
                EventCenter.getInstance().post(new WeatherNotFoundEvent(getTag()));
            }
        } catch (Exception e) {
            LOG.error(e);
            onError();
        } finally {
            preferences.setLongValue("last_get_weather_time", SystemTime.getInstance().getCurrentTimeMillis());
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new WeatherNotFoundEvent(getTag()));
    }

    public static class WeatherEvent extends TaggedTask {

        private Weather weather;

        public WeatherEvent(Weather weather, Object tag) {
            setTag(tag);
            this.weather = weather;
        }

        public Weather getWeather() {
            return weather;
        }

    }

    public static class WeatherNotFoundEvent extends TaggedTask {

        public WeatherNotFoundEvent(Object tag) {
            setTag(tag);
        }
    }
}
