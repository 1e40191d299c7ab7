/*
 * Holds the night part of a daily forecast, built the same way as DayWeather but from a TNight.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNight;

public class NightWeather {


    public NightWeather() {

    }


    /**
     * Wind and rain stay null when the TNight lacks them.
     */
    public NightWeather(TNight tNight){
        this.weatherIcon =tNight.weatherIcon;
        this.weatherText = tNight.weatherText;
        this.wind = tNight.wind == null ?null : new Wind(tNight.wind);
        this.rain = tNight.rain == null ?null :new Rain(tNight.rain);
    }


    private int weatherIcon;

    private String weatherText;

    private Wind wind;

    private Rain rain;


}
