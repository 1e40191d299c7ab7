package com.melrelix.livesdk.modules.app.network;

import android.content.Context;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.DefaultPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.modules.app.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one page of a store column's apps; the answer comes as an AppListEvent.
 */
public class AppListTask extends DefaultPoolRequest {
	private static final Logger logger = LoggerFactory.getLogger("App");

	public static class AppListEvent extends TaggedTask {
		private final List<AppInfo> apps;

		public AppListEvent(List<AppInfo> apps, Object tag) {
			setTag(tag);
			this.apps = apps;
		}

		/**
		 * Null when the request failed.
		 */
		public List<AppInfo> getApps() {
			return apps;
		}
	}

	private Context context;
	private int column;
	private int offset;
	private int size;

	public AppListTask(Context context, int column, int offset, int size, Object tag) {
		setTag(tag);
		this.context = context;
		this.column = column;
		this.offset = offset;
		this.size = size;
	}

	@Override
	protected int getRequestType() {
		return 4;
	}

	@Override
	protected void process() {
		try {
			TLauncherService.Iface client = ThriftClientFactory.createClient(TLauncherService.Iface.class, getProtocol());
			List<AppInfo> apps = new ArrayList<AppInfo>();
			for (TAppResource resource : client.getAppList(getUserInfo(), column, offset, size)) {
				apps.add(new AppInfo(resource, context));
			}
			EventCenter.getInstance().post(new AppListEvent(apps, getTag()));
		} catch (Exception e) {
			logger.error(e);
			onError();
		}
	}

	@Override
	protected void onError() {
		EventCenter.getInstance().post(new AppListEvent(null, getTag()));
	}
}
