package com.android.launcher.sdk10;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

import com.melrelix.live.common.BackgroundService;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.commons.service.PeriodCheckEvent;
import com.melrelix.livesdk.modules.app.AppRegistry;
import com.melrelix.livesdk.modules.appactive.AppActiveModule;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderModule;
import com.melrelix.livesdk.modules.apptype.AppTypeModule;
import com.melrelix.livesdk.modules.daily.DailyModule;
import com.melrelix.livesdk.modules.defaultlauncher.DefaultLauncherModule;
import com.melrelix.livesdk.modules.domainupdate.DomainModule;
import com.melrelix.livesdk.modules.installedrecommend.InstalledRecommendModule;
import com.melrelix.livesdk.modules.locker.LockerModule;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetModule;
import com.melrelix.livesdk.modules.points.PointsModule;
import com.melrelix.livesdk.modules.push.PushModule;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateModule;
import com.melrelix.livesdk.modules.stat.StatModule;
import com.melrelix.livesdk.modules.storeentry.StoreEntryRegistry;
import com.melrelix.livesdk.modules.theme.ThemeModule;
import com.melrelix.livesdk.modules.tryluck.TryLuckModule;
import com.melrelix.livesdk.modules.wallpaper.WallpaperModule;
import com.melrelix.livesdk.modules.weather.WeatherModule;

/**
 * The launcher's application: its start starts the SDK (context, the trust store of its SSL
 * client, modules, the timer tick) and sets the first alarm of the store's periodic check, which
 * BackgroundService re-arms at each run.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.setContext(this);
        UIAndroidHelper.initWithApplicationContext(this);
        File trustStore = new File(getFilesDir(), "truststore.bks");
        if (!trustStore.exists()) {
            try {
                FileUtils.copyStream(getAssets().open("truststore.bks"), trustStore);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ModuleContainer modules = ModuleContainer.getInstance();
        modules.register(new DomainModule());
        modules.register(new RegularUpdateModule());
        modules.register(new StatModule());
        modules.register(new WeatherModule());
        modules.register(new AppRegistry());
        modules.register(new ThemeModule());
        modules.register(new WallpaperModule());
        modules.register(new TryLuckModule());
        modules.register(new PointsModule());
        modules.register(new AppTypeModule());
        modules.register(new AppStubFolderModule());
        modules.register(new LockerModule());
        modules.register(new LQWidgetModule());
        modules.register(new DefaultLauncherModule());
        modules.register(new StoreEntryRegistry());
        modules.register(new AppActiveModule());
        modules.register(new InstalledRecommendModule());
        modules.register(new DailyModule());
        modules.register(new PushModule());
        modules.start();
        PeriodCheckEvent.schedule();
        Intent check = new Intent(this, BackgroundService.class)
                .setAction("com.melrelix.live.BackgroundService.piriodCheck");
        if (PendingIntent.getService(this, 0, check, PendingIntent.FLAG_NO_CREATE) == null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis(),
                    PendingIntent.getService(this, 0, check, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
