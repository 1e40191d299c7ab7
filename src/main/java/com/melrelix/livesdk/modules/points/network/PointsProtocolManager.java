/*
 * Entry point for points requests: each method wraps its arguments in a protocol request and
 * submits it to the executor from ExecutorHolder, returning at once; results arrive later as
 * events on EventCenter.
 */
package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.modules.points.RewardHistoryRequest;
import com.melrelix.livesdk.modules.points.ThemeDetailRequest;
import com.melrelix.livesdk.modules.points.ThemeListRequest;

public class PointsProtocolManager extends ExecutorHolder {
    public void requestConsumeList(Object obj) {
        getExecutor().submit(new ConsumeListProtocol(obj));
    }

    public void requestPointsInfo(Object obj) {
    	getExecutor().submit(new PointsInfoProtocol(obj));
    }

    public void consumePoints(String resourceId, Object obj) {
        getExecutor().submit(new ConsumePointsProtocol(resourceId, obj));
    }

    public void requestRewardHistory(RewardHistoryRequest obj) {
    	getExecutor().submit(new RewardHistoryProtocol(obj));
    }

    public void requestThemeDetail(ThemeDetailRequest obj) {
    	getExecutor().submit(new ThemeDetailProtocol(obj));
    }

    /**
     * The ThemeListRequest is both the tag and the source of startIndex, so it comes back in the
     * list events.
     */
    public void requestThemeList(ThemeListRequest obj) {
    	getExecutor().submit(new ThemeListProtocol(obj));
    }
}
