/*
 * Copies the three points fields from a user-info response object; the argument must be non-null,
 * as each field is read without a check.
 */
package com.melrelix.livesdk.modules.points.model;

import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;

public class PointsInfo {
    public int expirePoints;
    public long expireTime;
    public int totalPoints;

    public PointsInfo(TPointsInfo pointsInfo) {
        expirePoints = pointsInfo.expirePoints;
        expireTime = pointsInfo.expireTime;
        totalPoints = pointsInfo.totalPoints;
    }
}
