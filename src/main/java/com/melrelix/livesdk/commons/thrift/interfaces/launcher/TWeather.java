/*
 * Bundles one weather report: date and publish time strings plus a numeric publish time stamp, the
 * city, current conditions, lists of daily and hourly forecasts, life index entries, a TPM25 value
 * and a list of alerts. getWeather in TWeatherService returns it, and that call also takes days
 * and hours ints. Each field has a unique @Index from 1 to 10 and a plain accessor pair.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/** 天气数据*/
public class TWeather {
	
    /**当前时间*/
	@Index(1)
    public String dateTime;
    
    /**发布时间*/
	@Index(2)
    public String publishTime;
    
    /**发布时间的时间戳*/
	@Index(3)
    public long publishTimeStamp;
    
    /**城市信息*/
	@Index(4)
    public TCity city;
    
    /**当前天气信息*/
	@Index(5)
    public TCurrentWeather currentWeather;
	
	/**指定天数的天气情况*/
	@Index(6)
	public List<TDailyForecasts> dailyForecasts;
	
	/**小时天气情况*/
	@Index(7)
	public List<THourlyForecasts> hourlyForecasts;
	
	/**生活指数*/
	@Index(8)
	public List<TLifeExponent> lifeExponents;
	
	/**pm25*/
	@Index(9)
	public TPM25 pm25;
	
	/**天气预警*/
	@Index(10)
	public List<TAlert> alartList;


	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * publishTime is a string while publishTimeStamp is a long; the two are set independently, and
	 * nothing here keeps them in step.
	 */
	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public long getPublishTimeStamp() {
		return publishTimeStamp;
	}

	public void setPublishTimeStamp(long publishTimeStamp) {
		this.publishTimeStamp = publishTimeStamp;
	}

	public TCity getCity() {
		return city;
	}

	public void setCity(TCity city) {
		this.city = city;
	}

	public TCurrentWeather getCurrentWeather() {
		return currentWeather;
	}

	public void setCurrentWeather(TCurrentWeather currentWeather) {
		this.currentWeather = currentWeather;
	}

	public List<TDailyForecasts> getDailyForecasts() {
		return dailyForecasts;
	}

	public void setDailyForecasts(List<TDailyForecasts> dailyForecasts) {
		this.dailyForecasts = dailyForecasts;
	}

	public List<THourlyForecasts> getHourlyForecasts() {
		return hourlyForecasts;
	}

	public void setHourlyForecasts(List<THourlyForecasts> hourlyForecasts) {
		this.hourlyForecasts = hourlyForecasts;
	}

	public List<TLifeExponent> getLifeExponents() {
		return lifeExponents;
	}

	public void setLifeExponents(List<TLifeExponent> lifeExponents) {
		this.lifeExponents = lifeExponents;
	}

	public TPM25 getPm25() {
		return pm25;
	}

	public void setPm25(TPM25 pm25) {
		this.pm25 = pm25;
	}

	/**
	 * The accessor names keep the field's spelling alartList, so callers must use getAlartList and
	 * setAlartList.
	 */
	public List<TAlert> getAlartList() {
		return alartList;
	}

	public void setAlartList(List<TAlert> alartList) {
		this.alartList = alartList;
	}
	
	
	
	
}
