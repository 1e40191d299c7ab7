package com.melrelix.livesdk.modules.locker;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLockerResource;

/**
 * A locker of the store, as the server describes it.
 */
public class Locker {

    private final String id;
    private final String name;

    public Locker(TLockerResource resource) {
        id = resource.resourceId;
        name = resource.name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
