/*
 * Supplies host details for a host type and lets callers invalidate that type.
 */
package com.melrelix.livesdk.commons.net;

public interface HostProvider {
    HostInfo getHost(int type);

    void invalidate(int type);
}
