/*
 * Holds one hour of a weather forecast: a time string, the hour as an int, an icon code, a text
 * summary, temperature, humidity and visibility as strings with separate unit strings, and nested
 * TWind and TRain objects. All eleven fields are public and numbered 1 to 11 by @Index, and each
 * accessor only reads or assigns its field.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 小时预报
 */
public class THourlyForecasts {
    //小时时间
    @Index(1)
    public String date;       
    //小时0-23的int值
    @Index(2)
    public int hour;  
    //小时天气预报气象图片代码（Weather Icon）
    @Index(3)
    public int weatherIcon;  
    //天气概况描述：现状气象图片
    @Index(4)
    public String weatherText;    
    //温度
    @Index(5)
    public String temperature; 
    //温度单位
    @Index(6)
    public String temperatureUnit;    
    //相对湿度
    @Index(7)
    public String relativeHumidity; 
    
    //能见度
    @Index(8)
    public String visibilityValue;
    
    //能见度单位
    @Index(9)
    public String visibilityUnit;
    
    //风信息
    @Index(10)
    public TWind wind;
    
    //降水类型
    @Index(11)
    public TRain rain;
    
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public int getHour() {
		return hour;
	}
	
	/**
	 * Stores any int as given; nothing here checks that the value lies in 0 to 23, so callers must
	 * keep it in range themselves.
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	public int getWeatherIcon() {
		return weatherIcon;
	}
	
	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}
	
	public String getWeatherText() {
		return weatherText;
	}
	
	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}
	
	/**
	 * Temperature stays as text with its unit in a separate field, so a caller must parse it
	 * before comparing or doing arithmetic on it.
	 */
	public String getTemperature() {
		return temperature;
	}
	
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	
	public String getTemperatureUnit() {
		return temperatureUnit;
	}
	
	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}
	
	public String getRelativeHumidity() {
		return relativeHumidity;
	}
	
	public void setRelativeHumidity(String relativeHumidity) {
		this.relativeHumidity = relativeHumidity;
	}
	
	public String getVisibilityValue() {
		return visibilityValue;
	}
	
	public void setVisibilityValue(String visibilityValue) {
		this.visibilityValue = visibilityValue;
	}

	public String getVisibilityUnit() {
		return visibilityUnit;
	}

	public void setVisibilityUnit(String visibilityUnit) {
		this.visibilityUnit = visibilityUnit;
	}

	public TWind getWind() {
		return wind;
	}

	/**
	 * Stores the reference itself, so later changes to the passed TWind show through this
	 * forecast; null is accepted, and setRain behaves the same way.
	 */
	public void setWind(TWind wind) {
		this.wind = wind;
	}

	public TRain getRain() {
		return rain;
	}

	public void setRain(TRain rain) {
		this.rain = rain;
	}
}
