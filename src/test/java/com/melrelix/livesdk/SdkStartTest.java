package com.melrelix.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.weather.WeatherModule;
import com.milarix.launcher.sdk.LauncherSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (the manifest's application) starts the SDK: its modules are registered and
 * the weather module's city list serves the launcher's hot cities.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void appStartRegistersTheModulesAndLoadsTheCityList() {
        assertTrue(ModuleContainer.getInstance().getModuleByName("Weather") instanceof WeatherModule);
        assertEquals(5, LauncherSdk.getHotCities(ApplicationContext.getContext(), "en").size());
        assertEquals("北京", LauncherSdk.getHotCities(ApplicationContext.getContext(), "zh").get(0).getCityName());
    }
}
