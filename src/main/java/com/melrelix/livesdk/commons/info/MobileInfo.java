package com.melrelix.livesdk.commons.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.melrelix.livesdk.utils.StringUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * What the client tells the server about the device. Values the device withholds (no SIM, no
 * permission) are sent empty.
 */
public class MobileInfo {

    private static final int PLATFORM_ANDROID = 1;

    public static int getPlatformId() {
        return PLATFORM_ANDROID;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getImei(Context context) {
        try {
            return StringUtils.nullToEmpty(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return StringUtils.nullToEmpty(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getCellId(Context context) {
        try {
            Object location = telephony(context).getCellLocation();
            return location instanceof GsmCellLocation ? String.valueOf(((GsmCellLocation) location).getCid()) : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : StringUtils.nullToEmpty(info.getMacAddress());
    }

    /**
     * The ConnectivityManager type of the active network, -1 without one.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getMcnc(Context context) {
        return StringUtils.nullToEmpty(telephony(context).getSimOperator());
    }

    public static String getNetworkCountry(Context context) {
        return StringUtils.nullToEmpty(telephony(context).getNetworkCountryIso()).toUpperCase(Locale.US);
    }

    public static String getNetworkMcnc(Context context) {
        return StringUtils.nullToEmpty(telephony(context).getNetworkOperator());
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
