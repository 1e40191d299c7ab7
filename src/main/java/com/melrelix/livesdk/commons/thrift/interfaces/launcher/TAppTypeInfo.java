package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TAppTypeInfo {
    @Index(1)
    public String packageName;
    @Index(2)
    public int code;
    @Index(3)
    public String classification1;
    @Index(4)
    public String classification2;

    public String getPackageName() {
        return packageName;
    }

    public int getCode() {
        return code;
    }

    public String getClassification1() {
        return classification1;
    }

    public String getClassification2() {
        return classification2;
    }
}
