/*
 * Fetches weather for a city id and coordinate pair from the Thrift weather service, for the
 * requested number of days and hours. WeatherNetManager builds and queues it. process creates a
 * client over the request's protocol, calls getWeather, wraps a non-null reply in Weather and
 * posts WeatherEvent. A null reply or any exception posts WeatherNotFoundEvent instead. Every run
 * ends by recording the time of the attempt in preferences.
 */
package com.melrelix.livesdk.modules.weather.network;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeather;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeatherService;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.SecondaryPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.utils.PreferenceHelper;
import com.melrelix.livesdk.modules.weather.model.Weather;

public class WeatherProtocol extends SecondaryPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Weather");

    private String cityId;
    private double latitude;
    private double longitude;
    private int days;
    private int hours;
    private PreferenceHelper preferences;

    /**
     * The preference helper is looked up at construction, so it is fixed before the request
     * reaches the executor.
     */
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
    protected int getRequestType() {
        return 1;
    }

    @Override
    public void process() {
        LOG.info("WeatherProtocol process!");
        try {
            TWeatherService.Iface weatherService = ThriftClientFactory.createClient(TWeatherService.Iface.class, getProtocol());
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
            // Runs in finally, so last_get_weather_time is stamped alike after a success, a null
            // reply or a failure. The stamp is written only after the event has been posted, and
            // it records the last attempt, not the last success.
            preferences.setLongValue("last_get_weather_time", TimeProvider.getInstance().currentTimeMillis());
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
