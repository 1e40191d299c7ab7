package com.melrelix.livesdk.modules.locker.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerResource;
import com.melrelix.livesdk.modules.locker.Locker;

/**
 * Asks the server for one locker by its id; the answer goes out as a LockerResult under the
 * request's tag.
 */
public class LockerIdRequest extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Locker");
    private final String id;

    public LockerIdRequest(String id, Object tag) {
        this.id = id;
        setTag(tag);
    }

    @Override
    protected int getRequestType() {
        return 42;
    }

    @Override
    protected void process() {
        try {
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TLockerResource resource = client.getLockerDetail(getUserInfo(), id);
            EventCenter.getInstance().post(new LockerResult().withTag(getTag()).withSuccess(resource != null)
                    .setLocker(resource == null ? null : new Locker(resource)));
        } catch (Exception e) {
            LOG.error(e);
            onError();
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new LockerResult().withTag(getTag()).withSuccess(false));
    }
}
