package com.android.launcher.sdk10;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.milarix.launcherframework.utils.FileUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.weather.WeatherModule;

/**
 * The launcher's application: its start starts the SDK (context, the trust store of its SSL
 * client, modules).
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
        modules.register(new WeatherModule());
        modules.start();
    }
}
