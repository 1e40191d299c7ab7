/*
 * Top-level weather result that WeatherProtocol builds from the service's TWeather reply. The
 * constructor copies the publish and time fields and wraps the city, current weather and PM2.5
 * parts when present. It converts the daily, hourly and life-index lists entry by entry into this
 * package's model types. Listeners read the result from WeatherEvent through the getters.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TDailyForecasts;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.THourlyForecasts;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLifeExponent;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 天气数据实体类
 * <p/>
 *
 */
public class Weather {

    public Weather() {

    }

    /**
     * A null tWeather throws; WeatherProtocol builds one only after a null check.
     */
    public Weather(TWeather tWeather){
        this.dateTime = tWeather.dateTime;
        this.publishTimeStamp = tWeather.publishTimeStamp;
        this.publishTime = tWeather.publishTime;
        this.city = tWeather.city == null ? null :new  City(tWeather.city);
        this.currentWeather = tWeather.currentWeather == null ? null :new CurrentWeather(tWeather.currentWeather);
        // All three lists follow one rule: a null or empty source list leaves the field null
        // rather than empty, and null entries are skipped. So a source of five entries with one
        // null gives a list of four. Readers must therefore test for null before iterating.
        if(tWeather.dailyForecasts != null && tWeather.dailyForecasts.size() > 0) {
            List<DailyForecast> dailyForecastList = new ArrayList<>();
            for(int i=0;i<tWeather.dailyForecasts.size();i++) {
                TDailyForecasts dailyForecast = tWeather.dailyForecasts.get(i);
                if (dailyForecast != null) {
                    dailyForecastList.add(new DailyForecast(dailyForecast));
                }
            }
            this.dailyForecasts = dailyForecastList;
        }else {
            this.dailyForecasts = null;
        }
        if(tWeather.hourlyForecasts != null && tWeather.hourlyForecasts.size() > 0) {
            List<HourlyForecast> hourlyForecastList = new ArrayList<>();
            for(int j=0;j<tWeather.hourlyForecasts.size();j++){
                THourlyForecasts hourlyForecast = tWeather.hourlyForecasts.get(j);
                if (hourlyForecast != null) {
                    hourlyForecastList.add(new HourlyForecast(hourlyForecast));
                }
            }
            this.hourlyForecasts = hourlyForecastList;
        }else {
            this.hourlyForecasts = null;
        }
        if(tWeather.lifeExponents != null && tWeather.lifeExponents.size() > 0) {
            List<LifeExponent> lifeExponentList = new ArrayList<>();
            for (int k = 0; k < tWeather.lifeExponents.size(); k++) {
                TLifeExponent lifeExponent = tWeather.lifeExponents.get(k);
                if (lifeExponent != null) {
                    lifeExponentList.add(new LifeExponent(lifeExponent));
                }
            }
            this.lifeExponents = lifeExponentList;
        }else {
            this.lifeExponents = null;
        }
        // PM2.5 follows the same presence rule as city and current weather: it is null when the
        // reply has none.
        this.pm25 = tWeather.pm25 == null ? null : new Pm25(tWeather.pm25);


    }

    private String dateTime;

    private long publishTimeStamp;

    private String publishTime;

    private City city;

    private CurrentWeather currentWeather;

    private List<DailyForecast> dailyForecasts;

    private List<HourlyForecast> hourlyForecasts;

    private List<LifeExponent> lifeExponents;

    private Pm25 pm25;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    /**
     * Stores the list reference as given; no copy is made, so later changes to the caller's list
     * show here.
     */
    public void setDailyForecasts(List<DailyForecast> dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }
}
