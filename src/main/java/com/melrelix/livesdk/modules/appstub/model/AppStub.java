package com.melrelix.livesdk.modules.appstub.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;

import java.io.Serializable;

/**
 * An app shown in an online folder before it is installed.
 */
public class AppStub implements Serializable {

    private final String resourceId;
    private final String name;
    private final String packageName;
    private final String iconUrl;
    private final String downloadUrl;

    public AppStub(TAppResource app) {
        resourceId = app.resourceId;
        name = app.name;
        packageName = app.packageName;
        iconUrl = app.iconUrl;
        downloadUrl = app.downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "AppStub [resourceId=" + resourceId + ", name=" + name + ", packageName=" + packageName + ", iconUrl="
                + iconUrl + ", downloadUrl=" + downloadUrl + "]";
    }
}
