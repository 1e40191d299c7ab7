/*
 * Holds one lunar-calendar day as seven public, @Index-numbered strings: the date, the gz, sx, jq
 * and jr values, and the suitable and avoided activities. Each getter and setter only reads or
 * assigns one field, and every value stays as unparsed text.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 农历日历
 */
public class TLunarCalendar {
	
	@Index(1)
    public String day; // 日期
    
	@Index(2)
    public String gz; // 干支
    
	@Index(3)
    public String sx; // 生肖
    
	@Index(4)
    public String jq; // 节气
    
	@Index(5)
    public String jr; // 节日
    
	@Index(6)
    public String suit; // 适宜
    
	@Index(7)
    public String avoid; // 避忌

	/**
	 * day is a string, so its format is whatever the producer wrote; nothing here turns it into a
	 * date.
	 */
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getGz() {
		return gz;
	}

	public void setGz(String gz) {
		this.gz = gz;
	}

	public String getSx() {
		return sx;
	}

	public void setSx(String sx) {
		this.sx = sx;
	}

	public String getJq() {
		return jq;
	}

	public void setJq(String jq) {
		this.jq = jq;
	}

	public String getJr() {
		return jr;
	}

	public void setJr(String jr) {
		this.jr = jr;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public String getAvoid() {
		return avoid;
	}

	public void setAvoid(String avoid) {
		this.avoid = avoid;
	}
}
