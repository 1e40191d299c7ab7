/*
 * Holds current weather conditions: an int icon code, text, temperature with its unit, humidity,
 * UV index, visibility with its unit, a nested TWind, and a nested TRain for one-hour
 * precipitation. All ten fields are public and tagged @Index 1 to 10, and every accessor reads or
 * writes its field with no conversion.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TCurrentWeather {
	@Index(1)
	public int weatherIcon;
	@Index(2)
	public String weatherText;
	/**
	 * Temperature and its unit are separate Strings. Nothing here converts between units or checks
	 * that the value parses as a number, so any display must pair the two itself.
	 */
	@Index(3)
	public String temperature;
	@Index(4)
	public String temperatureUnit;
	@Index(5)
	public String relativeHumidity;
	@Index(6)
	public String uvIndex;
	@Index(7)
	public String visibilityValue;
	@Index(8)
	public String visibilityUnit;
	/**
	 * wind and precip1hr are nested objects that stay null unless set.
	 */
	@Index(9)
	public TWind wind;
	@Index(10)
	public TRain precip1hr;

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

	public String getUvIndex() {
		return uvIndex;
	}

	public void setUvIndex(String uvIndex) {
		this.uvIndex = uvIndex;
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

	public void setWind(TWind wind) {
		this.wind = wind;
	}

	public TRain getPrecip1hr() {
		return precip1hr;
	}

	public void setPrecip1hr(TRain precip1hr) {
		this.precip1hr = precip1hr;
	}

	
}
