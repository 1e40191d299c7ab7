package com.android.launcher.sdk10;

import android.app.Application;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.weather.WeatherModule;

/**
 * The launcher's application: its start starts the SDK (context, modules).
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext.setContext(this);
        ModuleContainer modules = ModuleContainer.getInstance();
        modules.register(new WeatherModule());
        modules.start();
    }
}
