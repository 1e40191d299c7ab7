/*
 * A plain mutable record of a server's host, port, host type and region.
 */
package com.melrelix.livesdk.commons.net;

public class HostInfo {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECONDARY = 1;

    public String host;
    public int port;
    public int type;
    public int region;
}
