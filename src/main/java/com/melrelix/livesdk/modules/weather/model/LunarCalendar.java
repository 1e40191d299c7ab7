package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLunarCalendar;

/**
 * 农历日历
 */
public class LunarCalendar {

    public LunarCalendar(TLunarCalendar tLunarCalendar) {
        this.day = tLunarCalendar.day;
        this.gz = tLunarCalendar.gz;
        this.sx = tLunarCalendar.sx;
        this.jq = tLunarCalendar.jq;
        this.jr = tLunarCalendar.jr;
        this.suit = tLunarCalendar.suit;
        this.avoid = tLunarCalendar.avoid;
    }

    public String day;
    public String gz;
    public String sx;
    public String jq;
    public String jr;
    public String suit;
    public String avoid;
}
