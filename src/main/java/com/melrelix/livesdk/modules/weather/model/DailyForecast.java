/*
 * Holds one day of forecast: the date string, the low and high temperature with their unit, and
 * optional day, night and lunar-calendar parts built from the matching TDailyForecasts
 * sub-records. getCalendar turns the stored date string into a Calendar on demand.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TDailyForecasts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p/>
 * 天气预报实体类，包括夜间和白天天气
 * <p/>
 *
 */
public class DailyForecast {


    public DailyForecast() {
        super();
    }


    /**
     * Each nested part is wrapped only when present, so day, night and lunar may be null.
     */
    public DailyForecast(TDailyForecasts tDailyForecasts){
        this.date = tDailyForecasts.date;
        this.minTemp = tDailyForecasts.minTemp;
        this.maxTemp = tDailyForecasts.maxTemp;
        this.tempUnit = tDailyForecasts.tempUnit;
        this.day = tDailyForecasts.day == null? null:new DayWeather(tDailyForecasts.day);
        this.night = tDailyForecasts.night == null? null : new NightWeather(tDailyForecasts.night);
        this.lunar = tDailyForecasts.lunarCalendar == null ? null : new LunarCalendar(tDailyForecasts.lunarCalendar);
    }

    private String date;

    /**
     * 当日最低气温
     */
    private String minTemp;
    /**
     * 当日最高气温
     */
    private String maxTemp;
    /**
     * 温度单位
     */
    private String tempUnit;

    private DayWeather day;

    private NightWeather night;


    private LunarCalendar lunar;


    public void setDate(String date) {
        this.date = date;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public DayWeather getDay() {
        return day;
    }

    public void setDay(DayWeather day) {
        this.day = day;
    }


    /**
     * Parses only the first ten characters as yyyy-MM-dd, so any time suffix is dropped and the
     * result is midnight of that day in the default time zone. A null date, or a prefix that fails
     * to parse, returns null; the parse error is printed, not thrown. A fresh formatter is built
     * on each call, so no formatter instance is shared between callers.
     */
    public Calendar getCalendar(){
        Calendar calendar = null;
        if (date == null){
            calendar = null;
        }else{
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar = Calendar.getInstance();
                Date d = sf.parse(date.substring(0, 10));
                calendar.setTimeInMillis(d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                calendar = null;
            }
        }
        return calendar;
    }



}
