package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TPointsInfo {
    @Index(1)
    public int expirePoints;
    @Index(2)
    public long expireTime;
    @Index(3)
    public int totalPoints;
}
