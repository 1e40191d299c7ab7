/*
 * Holds the daytime part of a daily forecast: icon code, text, and optional Wind and Rain.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TDay;

public class DayWeather {


    public DayWeather() {

    }


    /**
     * Wind and rain stay null when the TDay lacks them, and a null tDay throws.
     */
    public DayWeather(TDay tDay){
        this.weatherIcon = tDay.weatherIcon;
        this.weatherText = tDay.weatherText;
        this.wind = tDay.wind == null ? null : new Wind(tDay.wind);
        this.rain = tDay.rain == null ? null : new Rain(tDay.rain);
    }

    private int weatherIcon;

    private String weatherText;

    private Wind wind;

    private Rain rain;

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }


}
