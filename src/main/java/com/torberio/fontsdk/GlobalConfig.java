/*
 * Shared mutable defaults: unset marker, connect and read timeouts, buffer size.
 */
package com.torberio.fontsdk;

public class GlobalConfig {
	public static int unsetValue = -1;
	public static int connectTimeout = 50000;
	public static int readTimeout = 40000;
	public static int bufferSize = 8192;
}
