package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;
import com.melrelix.livesdk.modules.points.model.PointsInfo;

/**
 * Asks the server for the user's points. The answer goes out as a ResultEvent under the request's tag,
 * unsuccessful when there is none.
 */
public class PointsInfoProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Points");

    public PointsInfoProtocol(Object request) {
        setTag(request);
    }

    @Override
    protected int getRequestType() {
        return 51;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TPointsInfo resp = client.getPoints(getUserInfo());
            EventCenter.getInstance().post(new ResultEvent(resp == null ? null : new PointsInfo(resp), getTag()));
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
        public final PointsInfo result;

        public ResultEvent(PointsInfo result, Object tag) {
            this.result = result;
            setTag(tag);
            setSuccess(result != null);
        }
    }
}
