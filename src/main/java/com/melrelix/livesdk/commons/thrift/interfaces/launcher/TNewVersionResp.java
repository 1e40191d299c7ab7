package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * The newest version of the asked package: its version code and where its APK is.
 */
public class TNewVersionResp {
    @Index(1)
    public int versionCode;
    @Index(2)
    public String downloadUrl;
}
