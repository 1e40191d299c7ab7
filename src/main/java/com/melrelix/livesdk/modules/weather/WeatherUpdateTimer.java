/*
 * Throttles weather and location refreshes by comparing the time from TimeProvider with timestamps
 * kept in PreferenceHelper. saveWeatherUpdateTime writes the weather timestamp that
 * shouldUpdateWeather reads. shouldUpdateLocation reads a location timestamp that this class never
 * writes.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.PreferenceHelper;

public class WeatherUpdateTimer {

	
	/**
	 * 更新天气的时间间隔
	 */
	public static final int UPDATE_TIME_WEATHER = 60 * 60 * 1000; //1小时
	/**
	 * 定位信息的间隔
	 */
	public static final int UPDATE_TIME_LOCATION = 30 * 60 * 1000; //30分钟
	
	
	
	/**
	 * 是否应该更新天气
	 */
	public static boolean shouldUpdateWeather() {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		TimeProvider serverTimeP = TimeProvider.getInstance();
		long currentTime = serverTimeP.currentTimeMillis();
		long lastRequestWeatherRequestTime = preferenceHelper.getLongValue("last_get_weather_time");
		// Math.abs makes a stored time in the future count as well. If the last time is two hours
		// ahead of now, the difference is 7,200,000 ms, which reaches the 3,600,000 ms interval,
		// so an update is due.
		return Math.abs(currentTime - lastRequestWeatherRequestTime) >= UPDATE_TIME_WEATHER;
	}
	
	/**
	 * 保存上次更新天气的时间
	 */
	public static void saveWeatherUpdateTime() {
		TimeProvider serverTimeP = TimeProvider.getInstance();
		long currentTime = serverTimeP.currentTimeMillis();
		// The same TimeProvider clock is used here as in shouldUpdateWeather, so both sides of the
		// comparison use one time source.
		PreferenceHelper.getInstance().setLongValue("last_get_weather_time", currentTime);
	}

	
	
	/**
	 * 是否应该更新定位
	 */
	public static boolean shouldUpdateLocation() {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
		TimeProvider serverTimeP = TimeProvider.getInstance();
		long currentTime = serverTimeP.currentTimeMillis();
		long lastRequestWeatherRequestTime = preferenceHelper.getLongValue("last_location_time");
		// The same test against the 30-minute interval of 1,800,000 ms, using the
		// "last_location_time" key.
		return Math.abs(currentTime - lastRequestWeatherRequestTime) >= UPDATE_TIME_LOCATION;
	}

	
	
}
