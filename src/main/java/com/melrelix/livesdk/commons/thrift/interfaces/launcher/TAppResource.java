package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TAppResource {
    @Index(1)
    public String resourceId;
    @Index(2)
    public String name;
    @Index(3)
    public String packageName;
    @Index(4)
    public String version;
    @Index(5)
    public long size;
    @Index(6)
    public String iconUrl;
    @Index(7)
    public String downloadUrl;
    @Index(8)
    public String description;
}
