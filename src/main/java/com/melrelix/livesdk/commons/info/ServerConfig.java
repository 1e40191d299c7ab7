package com.melrelix.livesdk.commons.info;

/**
 * The content server's ports: the launcher service on the default host, the weather service on
 * the secondary host (hosts: StorageUtils).
 */
public class ServerConfig {
    public static int defaultPort = 19090;
    public static int secondaryPort = 19091;
}
