package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TClientInfo {
    @Index(1)
    public String language;
    @Index(2)
    public String editionId;
    @Index(3)
    public String corporationId;
    @Index(4)
    public long timestamp;
    @Index(5)
    public String timezone;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setCorporationId(String corporationId) {
        this.corporationId = corporationId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
