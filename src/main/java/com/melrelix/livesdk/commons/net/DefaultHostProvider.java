package com.melrelix.livesdk.commons.net;

import android.content.Context;

import com.melrelix.livesdk.modules.domainupdate.DomainManager;
import com.melrelix.livesdk.utils.StorageUtils;

public class DefaultHostProvider implements HostProvider {

    /**
     * The host is the domain list's first for the type and region, else the app's setting. Region
     * is always filled in. Any type other than default or secondary leaves host null and
     * port and type at 0.
     */
    @Override
    public HostInfo getHost(int type) {
        HostInfo info = new HostInfo();
        Context context = com.melrelix.livesdk.commons.ApplicationContext.getContext();
        int region = StorageUtils.getRegion(context);
        info.region = region;
        String domain = DomainManager.getInstance().getHost(type, region);
        if (type == HostInfo.TYPE_DEFAULT) {
            info.type = HostInfo.TYPE_DEFAULT;
            info.host = domain != null ? domain : StorageUtils.getDefaultHost(context);
            info.port = com.melrelix.livesdk.commons.info.ServerConfig.defaultPort;
        } else if (type == HostInfo.TYPE_SECONDARY) {
            info.type = HostInfo.TYPE_SECONDARY;
            info.host = domain != null ? domain : StorageUtils.getSecondaryHost(context);
            info.port = com.melrelix.livesdk.commons.info.ServerConfig.secondaryPort;
        }
        return info;
    }

    /**
     * This provider keeps no cached host, so invalidation has nothing to reset.
     */
    @Override
    public void invalidate(int type) {
    }
}
