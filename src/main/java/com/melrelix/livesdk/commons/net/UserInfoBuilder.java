/*
 * Builds a new Thrift user-info record on each call from current device, client and
 * stored-preference values. Three sub-records are filled in turn: service identity (business id
 * and stored uid), mobile device details, and client edition details with the current timestamp.
 * All three are then wrapped together in one TUserInfo.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TClientInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TMobileInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TServiceInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.commons.info.ClientInfo;
import com.melrelix.livesdk.commons.info.MobileInfo;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.PreferenceHelper;

public class UserInfoBuilder {

    public static TUserInfo buildUserInfo() {
        // Uses the global application context, which is cast to ContextWrapper below, so it must
        // be one.
        Context context = com.melrelix.livesdk.commons.ApplicationContext.getContext();
        TServiceInfo serviceInfo = new TServiceInfo();
        // Numeric ids from ClientInfo are sent as strings through String.valueOf.
        serviceInfo.setBusinessId(String.valueOf(ClientInfo.getBusinessId()));
        // The uid comes from stored preferences rather than a parameter, so it reflects whatever
        // value was last saved.
        serviceInfo.setUid(PreferenceHelper.getInstance().getString("uid"));

        TMobileInfo mobileInfo = new TMobileInfo();
        mobileInfo.setPlatformId(MobileInfo.getPlatformId());
        mobileInfo.setCellId(MobileInfo.getCellId(context));
        mobileInfo.setImsi(MobileInfo.getImsi(context));
        mobileInfo.setImei(MobileInfo.getImei(context));
        mobileInfo.setMac(MobileInfo.getMac(context));
        // osName carries the release string and osVersion carries the API level as text, for
        // example "9" and "28".
        mobileInfo.setOsName(Build.VERSION.RELEASE);
        mobileInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        mobileInfo.setDeviceName(MobileInfo.getDeviceName());
        mobileInfo.setNet(MobileInfo.getNetworkType(context));
        mobileInfo.setDeviceWidth(MobileInfo.getDeviceWidth(context));
        mobileInfo.setDeviceHeight(MobileInfo.getDeviceHeight(context));
        mobileInfo.setLanguage(MobileInfo.getLanguage(context));
        mobileInfo.setCountry(MobileInfo.getCountry(context));
        mobileInfo.setMcnc(MobileInfo.getMcnc(context));
        mobileInfo.setNetworkCountry(MobileInfo.getNetworkCountry(context));
        mobileInfo.setNetworkMcnc(MobileInfo.getNetworkMcnc(context));

        TClientInfo clientInfo = new TClientInfo();
        clientInfo.setLanguage(ClientInfo.getLanguage(context));
        clientInfo.setEditionId(String.valueOf(ClientInfo.getEditionId()));
        clientInfo.setCorporationId(ClientInfo.getCorporationId((ContextWrapper) context));
        // The timestamp is taken at build time, so each call yields a new value.
        clientInfo.setTimestamp(TimeProvider.getInstance().currentTimeMillis());
        clientInfo.setTimezone(MobileInfo.getTimezone());
        
        TUserInfo userInfo = new TUserInfo();
        userInfo.setClientInfo(clientInfo);
        userInfo.setMobileInfo(mobileInfo);
        userInfo.setServiceInfo(serviceInfo);
        return userInfo;
    }
}
