package com.melrelix.livesdk.modules.tryluck.network;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsModule;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResourceReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResourceResp;
import com.melrelix.livesdk.modules.tryluck.TryLuckPrefs;

import java.util.HashMap;

/**
 * Asks the server for try-luck resources of each module type whose module is on (1 app, 2 theme,
 * 3 wallpaper), COUNT of each; the answer goes out as TryLuckSuccEvent.
 */
public class TryLuckProtocol extends DefaultPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("TryLuck");
    private static final String[] MODULES = {"App", "Theme", "Wallpaper"};
    private static final int COUNT = 10;

    @Override
    protected int getRequestType() {
        return 60;
    }

    @Override
    protected void process() {
        try {
            TTryLuckResourceReq req = new TTryLuckResourceReq();
            req.enableModules = new HashMap<Integer, Integer>();
            for (int i = 0; i < MODULES.length; i++) {
                AbsModule module = ModuleContainer.getInstance().getModuleByName(MODULES[i]);
                if (module != null && module.isEnabled()) {
                    req.enableModules.put(i + 1, COUNT);
                }
            }
            TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
            TTryLuckResourceResp resp = client.getTryLuckResourceList(getUserInfo(), req);
            TryLuckPrefs.getInstance().setLastGetLuckResourceTime(TimeProvider.getInstance().currentTimeMillis());
            EventCenter.getInstance().post(new TryLuckSuccEvent(resp));
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    @Override
    protected void onError() {
        LOG.error("no try-luck resources");
    }

    public static class TryLuckSuccEvent {
        public final TTryLuckResourceResp resp;

        public TryLuckSuccEvent(TTryLuckResourceResp resp) {
            this.resp = resp;
        }
    }
}
