/*
 * Maps a Thrift TAppTypeInfo onto an AppTypeInfo. Null package name and category strings become
 * empty strings through nullToEmpty, and the code is copied as is.
 */
package com.melrelix.livesdk.modules.apptype.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppTypeInfo;
import com.melrelix.livesdk.utils.StringUtils;

public class AppTypeConverter {

    public static AppTypeInfo toAppType(TAppTypeInfo appTypeRes) {
        AppTypeInfo app = null;
        // Null input returns null, so callers must check the result before dereferencing it.
        if (appTypeRes != null) {
            app = new AppTypeInfo();
            app.setPackageName(StringUtils.nullToEmpty(appTypeRes.getPackageName()));
            app.setCode(appTypeRes.getCode());
            app.setCategory1(StringUtils.nullToEmpty(appTypeRes.getClassification1()));
            app.setCategory2(StringUtils.nullToEmpty(appTypeRes.getClassification2()));
        }
        return app;
    }
}
