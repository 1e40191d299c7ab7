package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRewardPointsResp;
import com.melrelix.livesdk.modules.points.RewardHistoryRequest;
import com.melrelix.livesdk.modules.points.model.RewardPointsModel;

/**
 * Sends the points the user earned for the server to credit. The answer goes out as a ResultEvent under the request's tag,
 * unsuccessful when there is none.
 */
public class RewardHistoryProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Points");
    private final RewardHistoryRequest request;

    public RewardHistoryProtocol(RewardHistoryRequest request) {
        this.request = request;
        setTag(request);
    }

    @Override
    protected int getRequestType() {
        return 52;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TRewardPointsResp resp = client.rewardPointsNew(getUserInfo(), request.changes);
            EventCenter.getInstance().post(new ResultEvent(resp == null ? null : new RewardPointsModel(resp), getTag()));
        } catch (Exception e) {
            LOG.error(e);
            onError();
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new ResultEvent(null, getTag()));
    }

    public static class ResultEvent extends CallResult {
        public final RewardPointsModel result;

        public ResultEvent(RewardPointsModel result, Object tag) {
            this.result = result;
            setTag(tag);
            setSuccess(result != null);
        }
    }
}
