package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TPM25 {
    @Index(1)
    public String value;
    @Index(2)
    public String desc;
    @Index(3)
    public String tips;
    @Index(4)
    public String updateTime;
}
