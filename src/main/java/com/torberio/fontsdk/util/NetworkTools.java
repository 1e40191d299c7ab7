package com.torberio.fontsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torberio.fontsdk.GlobalConfig;

/**
 * Network state for the font SDK's HTTP calls.
 */
public class NetworkTools {

	/**
	 * Returns -1 with no connected network, 1 on Wi-Fi, 3 on a mobile WAP access point (requests
	 * go through its proxy) and 2 on other mobile networks. The value is also kept in
	 * GlobalConfig.unsetValue, which HttpRequestService reads before each request.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int type;
		if (info == null || !info.isConnected()) {
			type = -1;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = 1;
		} else {
			String apn = info.getExtraInfo();
			type = apn != null && apn.toLowerCase().contains("wap") ? 3 : 2;
		}
		GlobalConfig.unsetValue = type;
		return type;
	}
}
