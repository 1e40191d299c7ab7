package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsChangeInfo;

import java.util.List;

/**
 * The points the user earned, to be credited by the server; also the tag of its answer.
 */
public class RewardHistoryRequest {

    public List<TPointsChangeInfo> changes;

    public RewardHistoryRequest(List<TPointsChangeInfo> changes) {
        this.changes = changes;
    }
}
