/*
 * Wraps each app detail or app list request in a task and submits it to the inherited executor, so
 * each call returns without waiting for the network.
 */
package com.melrelix.livesdk.modules.app.network;

import android.content.Context;

import com.melrelix.livesdk.commons.net.ExecutorHolder;

public class AppNetworkExecutor extends ExecutorHolder {
	
	public void requestAppDetail(Context context, String appId, Object tag)
	{
		getExecutor().submit(new AppDetailTask(context, appId, tag));
	}
	
	public void requestAppList(Context context, int column, int offset, int size, Object tag)
	{
 		getExecutor().submit(new AppListTask(context, column, offset, size, tag));
	}
}
