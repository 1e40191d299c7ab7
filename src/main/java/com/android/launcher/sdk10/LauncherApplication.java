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
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.weather.WeatherModule;

/**
 * The launcher's application: its start starts the SDK (context, the trust store of its SSL
 * client, modules) and sets the first alarm of the store's periodic check, which
 * BackgroundService re-arms at each run.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.setContext(this);
        File trustStore = new File(getFilesDir(), "truststore.bks");
        if (!trustStore.exists()) {
            try {
                FileUtils.copyStream(getAssets().open("truststore.bks"), trustStore);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ModuleContainer modules = ModuleContainer.getInstance();
        modules.register(new WeatherModule());
        modules.start();
        Intent check = new Intent(this, BackgroundService.class)
                .setAction("com.melrelix.live.BackgroundService.piriodCheck");
        if (PendingIntent.getService(this, 0, check, PendingIntent.FLAG_NO_CREATE) == null) {
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis(),
                    PendingIntent.getService(this, 0, check, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
