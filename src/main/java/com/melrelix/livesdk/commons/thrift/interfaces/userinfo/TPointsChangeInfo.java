package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TPointsChangeInfo {
    @Index(1)
    public long clientTime;
    @Index(2)
    public String trackId;
    @Index(3)
    public int points;
    @Index(4)
    public String resourceId;
    @Index(5)
    public String scene;
}
