package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TUserInfo {
    @Index(1)
    public TClientInfo clientInfo;
    @Index(2)
    public TMobileInfo mobileInfo;
    @Index(3)
    public TServiceInfo serviceInfo;

    public void setClientInfo(TClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setMobileInfo(TMobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public void setServiceInfo(TServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
