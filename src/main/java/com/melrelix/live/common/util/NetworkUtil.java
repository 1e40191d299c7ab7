package com.melrelix.live.common.util;

import android.content.Context;

import com.melrelix.livesdk.utils.NetworkUtils;

import java.util.Locale;

/**
 * The store's network checks: the SDK's NetworkUtils (isWifi, isNetworkAvailable) and the
 * client's language for server requests.
 */
public class NetworkUtil extends NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The language the server's texts are asked in, such as "zh_CN" or "en_US".
     */
    public static String getClientLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
