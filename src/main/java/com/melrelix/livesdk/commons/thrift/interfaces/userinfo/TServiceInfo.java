package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TServiceInfo {
    @Index(1)
    public String businessId;
    @Index(2)
    public String uid;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
