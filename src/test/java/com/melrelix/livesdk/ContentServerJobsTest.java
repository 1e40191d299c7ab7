package com.melrelix.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.info.ServerConfig;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCity;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.modules.app.network.AppDetailTask.AppDetailEvent;
import com.melrelix.livesdk.modules.app.network.AppNetworkProvider;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.Weather;
import com.melrelix.livesdk.modules.weather.network.GetCitiesProtocol.CitiesEvent;
import com.melrelix.livesdk.modules.weather.network.GetCitiesProtocol.NoCitiesEvent;
import com.melrelix.livesdk.modules.weather.network.WeatherNetManagerHolder;
import com.melrelix.livesdk.modules.weather.network.WeatherProtocol.WeatherEvent;
import com.melrelix.livesdk.utils.PreferenceHelper;
import com.milarix.launcher.sdk.LauncherSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import contentserver.ContentService;

/**
 * The SDK's jobs against the content server stand-in on this machine, at the ports of the app's
 * settings, started from the manifest's application as the app starts. The server-down case runs
 * first, while no pooled connection to the stopped server exists.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContentServerJobsTest {

    private static ContentServer server;
    private static volatile TUserInfo userInfoSeen;

    /**
     * Collects each event that the bus hands to it.
     */
    public static class Events {
        final LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

        public void onEvent(Object event) {
            received.add(event);
        }

        /** The next event of that type; events of other types that the app's own start posts are passed over. */
        <T> T next(Class<T> type) throws InterruptedException {
            Object event;
            do {
                event = received.poll(15, TimeUnit.SECONDS);
            } while (event != null && !type.isInstance(event));
            assertTrue("expected " + type.getSimpleName(), event != null);
            return type.cast(event);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(new ContentService(ContentService.DATA) {
            @Override
            public List<TCity> getCities(TUserInfo userInfo, String keyword) throws org.json.JSONException {
                userInfoSeen = userInfo;
                return super.getCities(userInfo, keyword);
            }
        });
        server.start(ServerConfig.defaultPort, ServerConfig.secondaryPort);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private Events listen() {
        Events events = new Events();
        EventCenter.getInstance().register(events);
        return events;
    }

    @Test
    public void weatherManagerFindsCitiesAndTheirWeather() throws Exception {
        Events events = listen();
        try {
            WeatherNetManagerHolder.getInstance().queryCities("shang", "search");
            CitiesEvent cities = events.next(CitiesEvent.class);
            assertEquals("search", cities.getTag());
            assertEquals(1, cities.getCities().size());
            assertEquals("101020100", cities.getCities().get(0).getCityId());
            assertEquals("Shanghai", cities.getCities().get(0).getCityName());

            WeatherNetManagerHolder.getInstance().queryCities("nowhere", "none");
            assertEquals("none", events.next(NoCitiesEvent.class).getTag());

            WeatherNetManagerHolder.getInstance().requestWeather("101020100", 31.2, 121.5, 2, 5, "weather", false);
            Weather weather = events.next(WeatherEvent.class).getWeather();
            assertEquals("Shanghai", weather.getCity().getCityName());
            assertEquals("9", weather.getCurrentWeather().getTemperature());
            assertEquals("Rain", weather.getCurrentWeather().getWeatherText());
            assertEquals(2, weather.getDailyForecasts().size());
            assertEquals("10", weather.getDailyForecasts().get(0).getMaxTemp());
        } finally {
            EventCenter.getInstance().unregister(events);
        }
    }

    @Test
    public void appDetailReturnsTheApp() throws Exception {
        Events events = listen();
        try {
            AppNetworkProvider.getInstance().requestAppDetail(ApplicationContext.getContext(), "app-201", "detail");
            AppDetailEvent detail = events.next(AppDetailEvent.class);
            assertTrue(detail.isSuccess());
            assertEquals("detail", detail.getTag());
            assertEquals("app-201", detail.getResource().getId());
            assertEquals("org.example.sudoku", detail.getResource().getPackageName());
        } finally {
            EventCenter.getInstance().unregister(events);
        }
    }

    @Test
    public void userInfoIsSentWithEachCall() throws Exception {
        Events events = listen();
        try {
            long before = System.currentTimeMillis();
            WeatherNetManagerHolder.getInstance().queryCities("bei", null);
            events.next(CitiesEvent.class);
            assertEquals("1", userInfoSeen.serviceInfo.businessId);
            assertEquals("1", userInfoSeen.clientInfo.editionId);
            assertTrue(userInfoSeen.clientInfo.timestamp >= before);
            assertEquals(String.valueOf(Build.VERSION.SDK_INT), userInfoSeen.mobileInfo.osVersion);
            assertEquals(Build.VERSION.RELEASE, userInfoSeen.mobileInfo.osName);
            assertEquals(ApplicationContext.getContext().getResources().getDisplayMetrics().widthPixels,
                    userInfoSeen.mobileInfo.deviceWidth);
        } finally {
            EventCenter.getInstance().unregister(events);
        }
    }

    @Test
    public void aRequestToAServerThatIsDownPostsItsErrorEvent() throws Exception {
        Events events = listen();
        server.stop();
        try {
            WeatherNetManagerHolder.getInstance().queryCities("shang", "down");
            assertEquals("down", events.next(NoCitiesEvent.class).getTag());
            AppNetworkProvider.getInstance().requestAppDetail(ApplicationContext.getContext(), "app-201", "down");
            AppDetailEvent detail = events.next(AppDetailEvent.class);
            assertFalse(detail.isSuccess());
            assertNull(detail.getResource());
            // Locating (the widget's city with an empty id) that finds no city saves none.
            City locate = new City();
            locate.setCityId("");
            ModuleJobsTest.WeatherWidget widget = new ModuleJobsTest.WeatherWidget();
            LauncherSdk.selectCity(ApplicationContext.getContext(), locate, widget);
            assertEquals("not found", widget.next());
            assertNull(PreferenceHelper.getInstance().getString("weather_city_id"));
        } finally {
            EventCenter.getInstance().unregister(events);
            server.start(ServerConfig.defaultPort, ServerConfig.secondaryPort);
        }
    }
}
