package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;
import java.util.Map;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;

public class TRewardPointsResp {
    @Index(1)
    public Map<String, Integer> respCodes;
    @Index(2)
    public TPointsInfo pointsInfo;
}
