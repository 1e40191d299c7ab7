/*
 * Decides whether a periodic update is due. External storage must be available. It then picks the
 * configured interval for the current network type, converting minutes to milliseconds, and falls
 * back to a default when that value is zero or negative. Finally it compares the time since the
 * last update against that interval.
 */
package com.melrelix.livesdk.modules.regularupdate;

import android.content.Context;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.StorageUtils;

public class RegularUpdateChecker {

    /**
     * 定期更新的时间是否已经到了
     */
    public static boolean isUpdateDue() {
        Context ctx = ApplicationContext.getContext();

        boolean isSdcardAvailable = StorageUtils.isSdcardAvailable(ctx);
        if (!isSdcardAvailable) {
            return false;
        }

        long curTime = TimeProvider.getInstance().currentTimeMillis();
        RegularUpdatePreference pref = RegularUpdatePreference.getInstance();
        long lastTime = pref.getLastRegularUpdateTime();
        // Stored frequencies are in minutes, so 30 becomes 1,800,000 ms; the fallbacks below equal
        // two days on Wi-Fi and seven days on mobile.
        long wifiFreq = pref.getWifiUpdateFreq() * 60000L;
        long mobileFreq = pref.getMobileUpdateFreq() * 60000L;

        long freq;
        if (NetworkUtils.isWifi(ctx)) {
            if (wifiFreq > 0) {
                freq = wifiFreq;
            } else {
                freq = 172800000L;
            }
        } else {
            if (mobileFreq > 0) {
                freq = mobileFreq;
            } else {
                freq = 604800000L;
            }
        }
        // Taking the absolute value means a negative difference also counts as elapsed time.
        return Math.abs(curTime - lastTime) >= freq;
    }
}
