package com.melrelix.livesdk.modules.defaultlauncher;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.service.PeriodCheckEvent;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.utils.ResourceUtils;

/**
 * While started, asks the user once a day (at a timer tick) to make this launcher the default
 * home, as long as another or no home is the default.
 */
public class DefaultLauncherManager extends AbsManager {

    private static final long DAY = 86400000L;
    private static final DefaultLauncherManager INSTANCE = new DefaultLauncherManager();

    public static DefaultLauncherManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        register();
    }

    public void onEvent(PeriodCheckEvent event) {
        Context context = ApplicationContext.getContext();
        ResolveInfo home = HomeActivityUtils.findHomeResolveInfo(context);
        if (home != null && context.getPackageName().equals(home.activityInfo.packageName)) {
            return;
        }
        DefaultLauncherPreference settings = DefaultLauncherPreference.getInstance();
        long now = TimeProvider.getInstance().currentTimeMillis();
        if (now - settings.getNotifyTime() >= DAY) {
            settings.setNotifyTime(now);
            Toast.makeText(context, ResourceUtils.getString(context, "livesdk_set_default_launcher"), Toast.LENGTH_LONG).show();
        }
    }
}
