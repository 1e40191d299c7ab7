package com.melrelix.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.info.ServerConfig;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.commons.net.HostInfo;
import com.melrelix.livesdk.commons.net.HostProviderHolder;
import com.melrelix.livesdk.commons.net.ThriftTransportPool;
import com.melrelix.livesdk.modules.app.AppDetailActivity;
import com.melrelix.livesdk.modules.appstubfolder.AppStubFolderPrefs;
import com.melrelix.livesdk.modules.appstubfolder.model.StubFolder;
import com.melrelix.livesdk.modules.appstubfolder.network.StubFolderRequestManager;
import com.melrelix.livesdk.modules.appstubfolder.network.StubFolderRequestTask.StubFolderEvent;
import com.melrelix.livesdk.modules.apptype.network.AppTypeNetworkManagerHolder;
import com.melrelix.livesdk.modules.apptype.network.AppTypeQueryTask.AppTypeQueryResultEvent;
import com.melrelix.livesdk.modules.defaultlauncher.DefaultLauncherPreference;
import com.melrelix.livesdk.modules.domainupdate.DomainManager;
import com.melrelix.livesdk.modules.installedrecommend.RecommendSettings;
import com.melrelix.livesdk.modules.locker.network.LockerEngineRequest.LockerEngineResultEvent;
import com.melrelix.livesdk.modules.locker.network.LockerRequestQueueHolder;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetListener;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetManager;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetPreference;
import com.melrelix.livesdk.modules.lqwidget.model.LQWidgetItem;
import com.melrelix.livesdk.modules.points.ThemeListRequest;
import com.melrelix.livesdk.modules.points.model.WidgetResourceItem;
import com.melrelix.livesdk.modules.points.network.ConsumeListProtocol.ConsumeListSuccessEvent;
import com.melrelix.livesdk.modules.points.network.ConsumePointsProtocol.ConsumePointsSuccessEvent;
import com.melrelix.livesdk.modules.points.network.ProtocolManagerHolder;
import com.melrelix.livesdk.modules.points.network.ThemeListProtocol.ThemeListSuccessEvent;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateChecker;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdatePreference;
import com.melrelix.livesdk.modules.stat.table.StoreStatTable;
import com.melrelix.livesdk.modules.storeentry.StoreEntryPrefs;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeTable;
import com.melrelix.livesdk.modules.tryluck.TryLuckActivity;
import com.melrelix.livesdk.modules.tryluck.TryLuckPrefs;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckItemTable;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.Weather;
import com.melrelix.livesdk.utils.PreferenceHelper;
import com.milarix.launcher.sdk.LauncherSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import contentserver.ContentService;

/**
 * The SDK's modules at work against the content server stand-in on this machine, as the app's
 * start registers them: timed work comes from the app's timer tick on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {

    private static ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(new ContentService(ContentService.DATA));
        server.start(ServerConfig.defaultPort, ServerConfig.secondaryPort);
    }

    /**
     * The connections that the pools keep to the stopped server are closed, so that the next
     * server on these ports gets fresh ones: the pools hand out each idle one, then find no server.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        for (ThriftTransportPool pool : new ThriftTransportPool[] {ThriftTransportPool.getDefault(), ThriftTransportPool.getSecondary()}) {
            try {
                while (true) {
                    pool.borrowTransport().close();
                }
            } catch (Exception e) {
                // no idle connection left
            }
        }
    }

    /**
     * What a weather widget hears.
     */
    static class WeatherWidget implements WeatherUpdateListener {
        final LinkedBlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();

        @Override
        public void onWeatherUpdate(Weather weather) {
            heard.add(weather);
        }

        @Override
        public void onErr() {
            heard.add("not found");
        }

        Object next() throws InterruptedException {
            return heard.poll(15, TimeUnit.SECONDS);
        }
    }

    private ContentServerJobsTest.Events listen() {
        ContentServerJobsTest.Events events = new ContentServerJobsTest.Events();
        EventCenter.getInstance().register(events);
        return events;
    }

    private void timerTick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
    }

    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = app.getContentResolver().query(uri, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private void waitFor(Uri uri, int rows) throws InterruptedException {
        for (int i = 0; i < 150 && count(uri, null) < rows; i++) {
            Thread.sleep(100);
        }
        assertEquals(rows, count(uri, null));
    }

    @Test
    public void theSelectedCitysWeatherReachesTheWidgetThenAndAtTheTimedUpdate() throws Exception {
        WeatherWidget widget = new WeatherWidget();
        City unknown = new City();
        unknown.setCityId("999");
        LauncherSdk.selectCity(app, unknown, widget);
        assertEquals("not found", widget.next());

        City shanghai = LauncherSdk.getHotCities(app, "en").get(1);
        LauncherSdk.selectCity(app, shanghai, widget);
        assertEquals("Shanghai", ((Weather) widget.next()).getCity().getCityName());

        timerTick();
        assertTrue(widget.heard.isEmpty());
        PreferenceHelper.getInstance().setLongValue("last_get_weather_time", System.currentTimeMillis() - 3600000L);
        timerTick();
        Weather update = (Weather) widget.next();
        assertEquals("Shanghai", update.getCity().getCityName());
        assertEquals("Rain", update.getCurrentWeather().getWeatherText());
    }

    @Test
    public void tryLuckCachesTheServersListCreatesItsShortcutAndOpensTheLeastShownResource() throws Exception {
        ModuleContainer.getInstance().setEnabled(ModuleContainer.getInstance().getModuleByName("TryLuck"), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(TryLuckItemTable.CONTENT_URI, 17);
        assertEquals(9, count(ThemeTable.CONTENT_URI, "sourceType = 16"));
        assertEquals(4, count(WallpaperCacheTable.CONTENT_URI, "sourceType = 16"));

        LauncherSdk.onLauncherResume(Robolectric.buildActivity(Activity.class).get());
        for (int i = 0; i < 150 && !TryLuckPrefs.getInstance().isIconCreated(); i++) {
            Thread.sleep(100);
        }
        Intent shortcut = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_AD_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        assertEquals("Try luck", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(TryLuckActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(TryLuckActivity.class, open).create();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("app-101", detail.getStringExtra("appId"));
        Activity screen = Robolectric.buildActivity(AppDetailActivity.class, detail).create().get();
        assertEquals("Notes", ((TextView) screen.findViewById(com.milarix.launcher.R.id.livesdk_detail_name)).getText());
        assertEquals(1, count(TryLuckItemTable.CONTENT_URI, "show_count = 1"));
        assertEquals(1, count(StoreStatTable.contentUri, "desc = '3702'"));
    }

    @Test
    public void pointsBuyAConsumeListThemeUntilTheyRunShortAndThemesComeInGroupsOfThree() throws Exception {
        ContentServerJobsTest.Events events = listen();
        try {
            ProtocolManagerHolder.getInstance().requestConsumeList("consume");
            List<WidgetResourceItem> items = events.next(ConsumeListSuccessEvent.class).resp.items;
            assertEquals(4, items.size());
            for (WidgetResourceItem item : items) {
                app.getContentResolver().insert(ThemeTable.CONTENT_URI, ThemeManager.getInstance(app).toContentValues(0, item.theme));
            }

            ProtocolManagerHolder.getInstance().consumePoints("theme-2", "buy");
            ConsumePointsSuccessEvent bought = events.next(ConsumePointsSuccessEvent.class);
            assertEquals(0, bought.resp.respCode);
            assertEquals(300, bought.resp.pointsInfo.totalPoints);
            ProtocolManagerHolder.getInstance().consumePoints("theme-3", "buy");
            ConsumePointsSuccessEvent refused = events.next(ConsumePointsSuccessEvent.class);
            assertEquals(2, refused.resp.respCode);
            assertEquals(300, refused.resp.pointsInfo.totalPoints);

            ThemeListRequest page = new ThemeListRequest(0);
            ProtocolManagerHolder.getInstance().requestThemeList(page);
            ThemeListSuccessEvent themes = events.next(ThemeListSuccessEvent.class);
            assertTrue(themes.getTag() == page);
            assertEquals(1, themes.groups.size());
            assertEquals("Night", themes.groups.get(0)[2].getName());
        } finally {
            EventCenter.getInstance().unregister(events);
        }
    }

    @Test
    public void gameFolderAppTypesStubFoldersAndTheLockerEngineComeFromTheServer() throws Exception {
        ContentServerJobsTest.Events events = listen();
        try {
            AppTypeNetworkManagerHolder.getInstance().queryAppTypes(Arrays.asList("org.example.sudoku", "org.example.none"), "types");
            AppTypeQueryResultEvent types = events.next(AppTypeQueryResultEvent.class);
            assertEquals(2, types.getAppTypes().get(0).getCode());
            assertEquals(0, types.getAppTypes().get(1).getCode());

            StubFolderRequestManager.getInstance().requestStubFolders(1, Arrays.asList("1002"), "folders");
            StubFolder tools = events.next(StubFolderEvent.class).getFolders().get(0);
            assertEquals(1002, tools.getFolderId());
            assertEquals("Tools", tools.getName());
            assertEquals("org.example.torch", tools.getStubList().get(1).getPackageName());

            LockerRequestQueueHolder.getInstance().submitEngine(0, 1, "engine");
            LockerEngineResultEvent engine = events.next(LockerEngineResultEvent.class);
            assertEquals(3, engine.getEngine().getVersion());
            assertTrue(engine.getEngine().toString().endsWith("path=" + app.getFilesDir() + "/LiveStore/lib/LdLockerEngine.apk]"));
            LockerRequestQueueHolder.getInstance().submitEngine(0, 3, "current");
            assertNull(events.next(LockerEngineResultEvent.class).getEngine());
        } finally {
            EventCenter.getInstance().unregister(events);
        }
    }

    @Test
    public void theDueRegularUpdateTakesTheServersFeatureListAndHandsEachActionToItsProcessor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final LinkedBlockingQueue<String> widgets = new LinkedBlockingQueue<String>();
        LQWidgetManager.getInstance().addListener(new LQWidgetListener() {
            @Override
            public void onDataLoaded(List<LQWidgetItem> newItems) {
            }

            @Override
            public void onRefresh() {
                widgets.add("refresh");
            }
        });
        assertTrue(RegularUpdateChecker.isUpdateDue());
        timerTick();
        for (int i = 0; i < 150 && DomainManager.getInstance().getVersionTag() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(720, RegularUpdatePreference.getInstance().getWifiUpdateFreq());
        assertEquals(2880, RegularUpdatePreference.getInstance().getMobileUpdateFreq());
        assertFalse(RegularUpdateChecker.isUpdateDue());
        assertEquals(360, AppStubFolderPrefs.getInstance().getLongValue("stub_folder_freq_wifi"));
        assertEquals("4", DomainManager.getInstance().getVersionTag());
        assertEquals("localhost", HostProviderHolder.getProvider().getHost(HostInfo.TYPE_SECONDARY).host);

        assertTrue(TryLuckPrefs.getInstance().isEnabled());
        assertTrue(DefaultLauncherPreference.getInstance().isEnabled());
        assertTrue(StoreEntryPrefs.getInstance().isEnabled());
        assertTrue(LQWidgetPreference.getInstance().isEnable());
        assertEquals("refresh", widgets.poll(5, TimeUnit.SECONDS));
        assertTrue(RecommendSettings.getInstance().isRecommendEnabled());
    }
}
