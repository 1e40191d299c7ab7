package com.melrelix.livesdk.modules.points.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.CallResult;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;
import com.melrelix.livesdk.modules.points.ThemeDetailRequest;
import com.melrelix.livesdk.modules.theme.ThemeInfo;

/**
 * Asks the server for one theme's detail. The answer goes out as a ResultEvent under the request's tag,
 * unsuccessful when there is none.
 */
public class ThemeDetailProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Points");
    private final ThemeDetailRequest request;

    public ThemeDetailProtocol(ThemeDetailRequest request) {
        this.request = request;
        setTag(request);
    }

    @Override
    protected int getRequestType() {
        return 4;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TThemeResource resp = client.getThemeDetail(getUserInfo(), request.resourceId);
            EventCenter.getInstance().post(new ResultEvent(resp == null ? null : new ThemeInfo(resp, ApplicationContext.getContext()), getTag()));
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
        public final ThemeInfo result;

        public ResultEvent(ThemeInfo result, Object tag) {
            this.result = result;
            setTag(tag);
            setSuccess(result != null);
        }
    }
}
