package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;
import java.util.List;

public class TAppTypeInfoQuery {
    @Index(1)
    public List<String> packageNames;
}
