/*
 * Fetches the details of one app through a Thrift launcher service client and reports the outcome
 * as an event on the shared event center. A pool executor runs process, which builds a client from
 * the inherited protocol, asks for the app by id with the inherited user info, wraps the reply in
 * AppInfo and posts a success event. The caller's tag rides on every event so listeners can match
 * replies to requests.
 */
package com.melrelix.livesdk.modules.app.network;

import android.content.Context;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.app.AppInfo;

public class AppDetailTask extends DefaultPoolRequest {
	private static final Logger logger = LoggerFactory.getLogger("App");

	/**
	 * Carries the result back to listeners; on failure the resource is null and success is false.
	 */
	public static class AppDetailEvent extends TaggedTask{
		private boolean success = false;
		private AppInfo resource;
		public AppDetailEvent(AppInfo resource, Object tag, boolean success){
			this.setTag(tag);
			this.resource = resource;
			this.success = success;
		}
		public AppInfo getResource() {
			return resource;
		}
		public boolean isSuccess() {
			return success;
		}
	}

	private Context context;
	private String appId;
	
	public AppDetailTask(Context context, String appId, Object tag){
		setTag(tag);
		this.context = context;
		this.appId = appId;
	}
	
	@Override
	protected int getRequestType() {
		return 5;
	}
	
	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
			TAppResource appResource = client.getAppDetail(getUserInfo(), appId);
			// A null reply posts no event at all, so a listener waiting on this tag never hears
			// back.
			if (appResource != null) {
				AppInfo appInfo = new AppInfo(appResource, context);
				EventCenter.getInstance().post(new AppDetailEvent(appInfo, getTag(), true));
			}
		} catch (org.apache.thrift.TApplicationException e) {
			logger.error("AppDetailProtocal process() server is empty");
			onError();
		} catch (Exception e) {
			logger.error(e);
			onError();
		}
	}
	
	@Override
	protected void onError() {
		EventCenter.getInstance().post(new AppDetailEvent(null, getTag(), false));
	}

}
