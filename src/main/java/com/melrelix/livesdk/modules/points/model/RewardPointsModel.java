/*
 * Wraps a reward-points response: respCodes keeps a reference to the response's map, not a copy,
 * and resp.pointsInfo must be non-null.
 */
package com.melrelix.livesdk.modules.points.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRewardPointsResp;

import java.util.Map;

public class RewardPointsModel {
    public Map<String, Integer> respCodes;
    public PointsInfo pointsInfo;

    public RewardPointsModel(TRewardPointsResp resp) {
        respCodes = resp.respCodes;
        pointsInfo = new PointsInfo(resp.pointsInfo);
    }
}
