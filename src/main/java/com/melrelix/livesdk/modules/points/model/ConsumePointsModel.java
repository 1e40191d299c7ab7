/*
 * Copies the result code and points info of a consume-points response; resp and its pointsInfo
 * must both be non-null.
 */
package com.melrelix.livesdk.modules.points.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;

public class ConsumePointsModel {
    public int respCode;
    public PointsInfo pointsInfo;

    public ConsumePointsModel(TConsumePointsResp resp) {
        respCode = resp.respCode;
        pointsInfo = new PointsInfo(resp.pointsInfo);
    }
}
