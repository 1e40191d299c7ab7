package com.melrelix.live.common.net;

import com.melrelix.live.common.util.Logger;
import com.melrelix.livesdk.commons.concurrent.ThreadPools;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

/**
 * One call of the store to the content server, run on the SDK's executor over the SDK's
 * connections. A call that throws, or finds no server, ends in onError().
 */
public abstract class ServerRequest extends DefaultPoolRequest {

    protected abstract void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception;

    @Override
    protected int getRequestType() {
        return 100;
    }

    @Override
    protected void process() {
        try {
            call(ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol()), getUserInfo());
        } catch (Exception e) {
            Logger.warn("ServerRequest", getClass().getName() + " failed: " + e);
            onError();
        }
    }

    public void submit() {
        ThreadPools.getDefaultExecutor().submit(this);
    }
}
