/*
 * Holds the current conditions from a TCurrentWeather. Its readings are copied as the service
 * sends them, mostly as strings, and the nested wind and hourly-precipitation records are wrapped
 * into Wind and Rain. Weather builds it when the service reply carries current weather.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCurrentWeather;

/**
 * <p/>
 * 实时天气实体类
 * <p/>
 *
 */
public class CurrentWeather {


    public CurrentWeather() {

    }


    /**
     * Wind and Rain are built only when the source part is present, so wind and precipitation stay
     * null otherwise and readers must check them. The service's precip1hr value lands in
     * precipitation, and the icon is a primitive int copied as is.
     */
    public CurrentWeather(TCurrentWeather currentWeather){
        this.weatherIcon = currentWeather.weatherIcon;
        this.weatherText = currentWeather.weatherText;
        this.temperature = currentWeather.temperature;
        this.temperatureUnit = currentWeather.temperatureUnit;
        this.relativeHumidity = currentWeather.relativeHumidity;
        this.uvIndex = currentWeather.uvIndex;
        this.visibilityValue = currentWeather.visibilityValue;
        this.visibilityUnit = currentWeather.visibilityUnit;
        this.wind = currentWeather.wind == null ? null : new Wind(currentWeather.wind);
        this.precipitation = currentWeather.precip1hr == null ? null : new Rain(currentWeather.precip1hr);
    }

    /**
     * 天气icon
     */
    private int weatherIcon;
    /**
     * 天气文字显示
     */
    private String weatherText;
    /**
     * 当前温度
     */
    private String temperature;
    /**
     * 温度单位
     */
    private String temperatureUnit;

    /**
     * 相对湿度
     */
    private String relativeHumidity;
    /**
     * 紫外线指数
     */
    private String uvIndex;
    /**
     * 能见度数值
     */
    private String visibilityValue;
    /**
     * 能见度单位
     */
    private String visibilityUnit;
    /**
     * 风
     */
    private Wind wind;

    /**
     * 降水量
     */
    private Rain precipitation;

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherTest) {
        this.weatherText = weatherTest;
    }



    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * The value stays a string, with its unit held separately in temperatureUnit.
     */
    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
