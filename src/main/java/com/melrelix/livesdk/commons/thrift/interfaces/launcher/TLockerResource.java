package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * A locker of the store.
 */
public class TLockerResource {
    @Index(1)
    public String resourceId;
    @Index(2)
    public String name;
}
