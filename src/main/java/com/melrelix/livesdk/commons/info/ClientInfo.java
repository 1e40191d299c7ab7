package com.melrelix.livesdk.commons.info;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

/**
 * What the client tells the server about itself. Business and edition are this SDK's; corporation
 * and channel come from the app's manifest meta-data.
 */
public class ClientInfo {

    private static final int BUSINESS_ID = 1;
    private static final int EDITION_ID = 1;

    public static int getBusinessId() {
        return BUSINESS_ID;
    }

    public static int getEditionId() {
        return EDITION_ID;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getCorporationId(ContextWrapper context) {
        return getMetaData(context, "CORPORATION_ID");
    }

    public static String getChannelId(ContextWrapper context) {
        return getMetaData(context, "CHANNEL_ID");
    }

    private static String getMetaData(ContextWrapper context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null || data.get(key) == null ? "" : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
