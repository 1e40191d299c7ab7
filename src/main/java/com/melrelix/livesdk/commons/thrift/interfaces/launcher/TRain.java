package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TRain {
    @Index(1)
    public String rainValue;
    @Index(2)
    public String rainUnit;
    @Index(3)
    public String rainPhrase;
}
