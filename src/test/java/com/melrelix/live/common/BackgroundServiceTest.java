package com.melrelix.live.common;

import static com.melrelix.live.store.logic.StoreManagersTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.melrelix.live.LiveSdk;
import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.listener.AppListener;
import com.melrelix.live.store.logic.ActionReporter;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.live.store.logic.StoreManagersTest;
import com.melrelix.livesdk.modules.app.AppInfo;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.Weather;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import contentserver.ContentService;
import fileserver.FileServer;

/**
 * The store's background service as the app's alarms run it, against the content server and
 * the HTTP file stand-ins; its reports stored and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private static final String CHECK = "com.melrelix.live.BackgroundService.piriodCheck";
    private static ContentService service;
    private static ContentServer server;
    private static FileServer files;

    @BeforeClass
    public static void startServers() throws Exception {
        service = new ContentService(ContentService.DATA);
        server = StoreManagersTest.startContentServer(service);
        File root = Files.createTempDirectory("update-files").toFile();
        new File(root, "update").mkdirs();
        Files.write(new File(root, "update/launcher.apk").toPath(), new byte[4096]);
        files = StoreManagersTest.startFileServer(root);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop();
        files.stop();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void closeConnectionsOfAnEarlierServer() throws Exception {
        StoreManagersTest.closeStaleConnections();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private int count(Uri uri, String selection) {
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void theAppStartArmsThePeriodicCheck() {
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CHECK, intent.getAction());
        assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void thePeriodicCheckDoesItsDueJobsUploadsTheReportsAndReArms() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // the device's clock (Robolectric starts it at 1970) is now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        final PrefsHelper prefs = PrefsHelper.getInstance(context);
        prefs.setBooleanValue("push_enable", true);
        // the weather the app's start fetched is two hours old
        prefs.setLongValue("last_get_weather_time", System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        ContentValues city = new ContentValues();
        city.put("cityId", "101020100");
        context.getContentResolver().insert(DataProvider.hotCityUri, city);
        final List<Weather> weathers = new ArrayList<Weather>();
        LiveSdk.getInstance(context).getWeatherListeners().add(new WeatherUpdateListener() {
            public void onWeatherUpdate(Weather weather) {
                weathers.add(weather);
            }

            public void onErr() {
            }
        });
        StatReporter.getInstance(context).report(2, "1703", null, 0, null);
        ActionReporter.getInstance(context).reportConsumed("theme-5");

        Robolectric.buildService(BackgroundService.class, new Intent(CHECK)).create().startCommand(0, 1);

        await(new Callable<Boolean>() {
            public Boolean call() {
                String uploads;
                synchronized (service) {
                    uploads = service.uploadedLogs.toString();
                }
                return !weathers.isEmpty() && count(DataProvider.pushCacheUri, null) == 1
                        && prefs.getLongValue("last_regular_update_time") > 0 && prefs.getIntValue("icon_new_count") == 2
                        && count(DataProvider.themeCacheUri, null) == 2 && count(DataProvider.widgetResourceUri, null) == 17
                        && count(DataProvider.launcherStatUri, "isUpload = 0") == 0
                        && count(DataProvider.storeStatUri, "isUpload = 0") == 0
                        && uploads.contains("launcher_stat\t") && uploads.contains("store_stat\t")
                        && uploads.contains("new_package\t")
                        && files.requests().contains("GET /update/launcher.apk");
            }
        });
        assertEquals("9", weathers.get(0).getCurrentWeather().getTemperature());
        assertEquals(2, prefs.getIntValue("livewallpaper_new_count"));
        assertTrue(prefs.getBooleanValue("upload_package_finish"));
        String uploads = service.uploadedLogs.toString();
        assertTrue(uploads, uploads.contains("launcher_stat\t2|1703||0||"));
        assertTrue(uploads, uploads.contains("store_stat\tconsumed\ttheme-5\t2000"));
        // Each row once, though the check asks for each table's upload more than once.
        assertEquals(uploads, uploads.indexOf("store_stat\t"), uploads.lastIndexOf("store_stat\t"));
        assertEquals(uploads, uploads.indexOf("new_package\t"), uploads.lastIndexOf("new_package\t"));

        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(CHECK, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 29 * 60 * 1000);
    }

    @Test
    public void theGameFetchStoresTheGameAds() throws Exception {
        Robolectric.buildService(BackgroundService.class, new Intent("com.melrelix.live.BackgroundService.gameFetch"))
                .create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return count(DataProvider.appCacheUri, "column = 2") == 2;
            }
        });
        final List<AppInfo> ads = new ArrayList<AppInfo>();
        AppManager.getInstance(context).getAdvertisementList(2, 6, new AppListener() {
            public void onAppListLoaded(List<AppInfo> apps) {
                ads.addAll(apps);
            }

            public void onErr() {
            }
        });
        assertEquals("Sudoku", ads.get(0).getName());
        assertEquals("AD_app-202", ads.get(1).getId());
        assertEquals(3072000, ads.get(1).getSize());
    }
}
