package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TDay {
    @Index(1)
    public int weatherIcon;
    @Index(2)
    public String weatherText;
    @Index(3)
    public TWind wind;
    @Index(4)
    public TRain rain;
}
