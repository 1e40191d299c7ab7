/*
 * A static slot for a host provider; while none is set, each get returns a new
 * DefaultHostProvider.
 */
package com.melrelix.livesdk.commons.net;

public class HostProviderHolder {
	private static HostProvider provider;
	
	public static void setProvider(HostProvider p) {
		provider = p;
	}
	
	public static HostProvider getProvider() {
		if (null != provider) {
			return provider;
		}
		return new DefaultHostProvider();
	}
	
}
