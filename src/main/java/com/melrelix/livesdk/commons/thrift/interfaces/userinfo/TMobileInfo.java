package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TMobileInfo {
    @Index(1)
    public int platformId;
    @Index(2)
    public String cellId;
    @Index(3)
    public String imsi;
    @Index(4)
    public String imei;
    @Index(5)
    public String mac;
    @Index(6)
    public String osName;
    @Index(7)
    public String osVersion;
    @Index(8)
    public String deviceName;
    @Index(9)
    public int net;
    @Index(10)
    public int deviceWidth;
    @Index(11)
    public int deviceHeight;
    @Index(12)
    public String language;
    @Index(13)
    public String country;
    @Index(14)
    public String mcnc;
    @Index(15)
    public String networkCountry;
    @Index(16)
    public String networkMcnc;

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMcnc(String mcnc) {
        this.mcnc = mcnc;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public void setNetworkMcnc(String networkMcnc) {
        this.networkMcnc = networkMcnc;
    }
}
