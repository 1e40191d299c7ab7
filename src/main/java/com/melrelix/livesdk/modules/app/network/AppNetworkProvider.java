/*
 * Returns the stored executor when one is set, otherwise a newly built one that is not kept.
 */
package com.melrelix.livesdk.modules.app.network;

public class AppNetworkProvider {
	private static AppNetworkExecutor instance = null;
	public static AppNetworkExecutor getInstance()
	{
		if(null != instance)
		{
			return instance;
		}
		return new AppNetworkExecutor();
	}
}
