/*
 * Holds one day's forecast: a date string, a TLunarCalendar, min and max temperatures sharing a
 * single unit, and nested TDay and TNight parts, all public and tagged @Index 1 to 7.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TDailyForecasts {
	@Index(1)
	public String date;
	@Index(2)
	public TLunarCalendar lunarCalendar;
	/**
	 * minTemp and maxTemp are Strings read with tempUnit; nothing checks that the minimum is not
	 * above the maximum.
	 */
	@Index(3)
	public String minTemp;
	@Index(4)
	public String maxTemp;
	@Index(5)
	public String tempUnit;
	/**
	 * day and night are independent objects, and either may be null.
	 */
	@Index(6)
	public TDay day;
	@Index(7)
	public TNight night;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public TLunarCalendar getLunarCalendar() {
		return lunarCalendar;
	}

	public void setLunarCalendar(TLunarCalendar lunarCalendar) {
		this.lunarCalendar = lunarCalendar;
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

	public TDay getDay() {
		return day;
	}

	public void setDay(TDay day) {
		this.day = day;
	}

	public TNight getNight() {
		return night;
	}

	public void setNight(TNight night) {
		this.night = night;
	}

	
}
