/*
 * Holds one hour of forecast copied from a THourlyForecasts, keeping its readings as the service
 * sends them, with date and hour held in separate fields. Weather builds one for each non-null
 * entry of the reply's hourly list.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.THourlyForecasts;

public class HourlyForecast {




    public HourlyForecast() {

    }


    /**
     * Wind and rain are wrapped only when present and stay null otherwise. Other values are copied
     * by reference, or by value for hour and icon.
     */
    public HourlyForecast(THourlyForecasts tHourlyForecasts){
        this.date = tHourlyForecasts.date;
        this.hour = tHourlyForecasts.hour;
        this.weatherIcon = tHourlyForecasts.weatherIcon;
        this.weatherText = tHourlyForecasts.weatherText;
        this.temperature = tHourlyForecasts.temperature;
        this.temperatureUnit = tHourlyForecasts.temperatureUnit;
        this.relativeHumidity = tHourlyForecasts.relativeHumidity;
        this.visibilityValue = tHourlyForecasts.visibilityValue;
        this.visibilityUnit = tHourlyForecasts.visibilityUnit;
        this.wind = tHourlyForecasts.wind == null ? null : new Wind(tHourlyForecasts.wind);
        this.rain =  tHourlyForecasts.rain == null ? null : new Rain(tHourlyForecasts.rain);
    }

    private String date;

    private int hour;

    private int weatherIcon;

    private String weatherText;

    private String temperature;

    private String temperatureUnit;

    private String relativeHumidity;

    private String visibilityValue;

    private String visibilityUnit;

    private Wind wind;

    private Rain rain;

}
