package com.melrelix.live.store.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.StoreCallbacks.ColorListCallback;
import com.melrelix.live.store.listener.ConsumeThemeListener;
import com.melrelix.live.store.module.ColorInfo;
import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.live.store.module.Theme;
import com.melrelix.live.store.module.Wallpaper;
import com.melrelix.livesdk.commons.info.ServerConfig;
import com.melrelix.livesdk.commons.net.ThriftTransportPool;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TThemeResource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melrelix.livesdk.modules.app.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import contentserver.ContentService;
import fileserver.FileServer;

/**
 * The store's managers against the content server and the HTTP file stand-ins on this machine:
 * lists fetched page by page into the provider's tables, downloads, applying, deleting, the
 * downloaded lists, and paid themes.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreManagersTest {

    private static ContentServer server;
    private static FileServer files;
    private static File root;

    /**
     * Starts the content server on the app's ports, waiting while another run on this machine
     * holds them.
     */
    public static ContentServer startContentServer(ContentService service) throws Exception {
        ContentServer server = new ContentServer(service);
        for (int tries = 0;; tries++) {
            try {
                server.start(ServerConfig.defaultPort, ServerConfig.secondaryPort);
                staleConnections = true;
                return server;
            } catch (BindException e) {
                server.stop();
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private static boolean staleConnections;

    /**
     * The SDK's pools still hold the connections to a server that an earlier test class stopped:
     * borrowing hands them out first, and they are closed.
     */
    public static void closeStaleConnections() throws Exception {
        for (int i = 0; staleConnections && i < 20; i++) {
            ThriftTransportPool.getDefault().borrowTransport().close();
            ThriftTransportPool.getSecondary().borrowTransport().close();
        }
        staleConnections = false;
    }

    @Before
    public void closeConnectionsOfAnEarlierServer() throws Exception {
        closeStaleConnections();
    }

    public static FileServer startFileServer(File root) throws Exception {
        for (int tries = 0;; tries++) {
            try {
                return new FileServer(root, FileServer.DEFAULT_PORT).start();
            } catch (BindException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        server = startContentServer(new ContentService(ContentService.DATA));
        root = Files.createTempDirectory("store-files").toFile();
        write("theme-4/paper.zip", 300000);
        write("wp-2/lake.jpg", 20000);
        write("lw-1/raindrops.apk", 50000);
        files = startFileServer(root);
    }

    private static void write(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop();
        files.stop();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coloursComePageByPageAndAreDownloadedAppliedAndDeleted() throws Exception {
        final ColorManager colors = ColorManager.getInstance(context);
        final LinkedBlockingQueue<List<TThemeResource>> pages = new LinkedBlockingQueue<List<TThemeResource>>();
        ColorListCallback callback = new ColorListCallback() {
            public void onResponse(List<TThemeResource> resources) {
                pages.add(resources);
            }

            public void onNoNetwork() {
            }

            public void onErr() {
            }
        };
        colors.resetSeed("0");
        colors.fetchColors(0, callback);
        assertEquals(2, pages.poll(60, TimeUnit.SECONDS).size());
        List<ColorInfo> cached = colors.getColors(0);
        assertEquals("YS-red", cached.get(0).getId());
        assertEquals("#b3dcf5", cached.get(1).getColors());
        assertFalse(colors.isExpired(0));
        colors.fetchColors(0, callback);
        assertEquals(0, pages.poll(60, TimeUnit.SECONDS).size());
        assertEquals(2, colors.getColors(0).size());

        final boolean[] noNetwork = new boolean[1];
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        colors.fetchColors(0, new ColorListCallback() {
            public void onResponse(List<TThemeResource> resources) {
            }

            public void onNoNetwork() {
                noNetwork[0] = true;
            }

            public void onErr() {
            }
        });
        assertTrue(noNetwork[0]);

        ColorInfo red = cached.get(0);
        assertEquals(0, colors.getStatus(red).statusCode);
        colors.downloadColor(red);
        assertEquals(3, colors.getStatus(red).statusCode);
        assertTrue(colors.applyColor(red));
        assertEquals(4, colors.getStatus(red).statusCode);
        assertTrue(colors.isCurrentColor(red));
        assertEquals("YS-red", colors.getDownloadedColors().get(0).getId());
        assertEquals(6, colors.getDownloadedColors().size());
        assertFalse("the current colour stays", colors.deleteColor(red));

        ColorInfo seed = colors.queryColor("YS53a256bfe4b0a9b7f2e7d943");
        assertTrue(colors.applyColor(seed));
        assertTrue(colors.deleteColor(red));
        assertEquals(0, colors.getStatus(red).statusCode);
    }

    @Test
    public void aThemeDownloadsWithProgressAndIsAppliedAndDeleted() throws Exception {
        final ThemeManager themes = ThemeManager.getInstance(context);
        StoreManager.getInstance(context).refresh(0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !themes.getCached(0).isEmpty() && !WallpaperManager.getInstance(context).getCached(0).isEmpty()
                        && !LiveWallpaperManager.getInstance(context).getCached(0).isEmpty()
                        && !ColorManager.getInstance(context).getCached(0).isEmpty();
            }
        });
        final Theme paper = themes.findCached("theme-4");
        assertEquals(2, themes.getCached(0).size());

        final int[] changes = new int[1];
        themes.registerDownloadObserver(paper, new RefreshCallback() {
            public void onStatusChanged() {
                changes[0]++;
            }
        });
        // An app download whose server sends one of its two bytes and then waits holds the queue.
        final ServerSocket slow = new ServerSocket(0);
        final CountDownLatch release = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run() {
                try {
                    Socket client = slow.accept();
                    new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nA".getBytes());
                    out.flush();
                    release.await();
                    out.write('B');
                    client.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
        final AppManager apps = AppManager.getInstance(context);
        final AppInfo game = new AppInfo("AD_game", "Game", "org.example.game", null, null,
                "http://localhost:" + slow.getLocalPort() + "/game.apk", null, null, 4, 2);
        apps.downloadApp(game);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return apps.getStatus(game).downloadedBytes == 1;
            }
        });
        assertEquals(2, apps.getStatus(game).statusCode);
        assertEquals(2, apps.getStatus(game).totalBytes);

        assertNotNull(themes.downloadTheme(paper));
        assertEquals("waiting", 1, themes.getStatus(paper).statusCode);
        release.countDown();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return themes.getStatus(paper).statusCode == 3;
            }
        });
        slow.close();
        assertEquals(3, apps.getStatus(game).statusCode);
        assertTrue(changes[0] >= 3);
        // Listed by download time beside the built-in theme; Robolectric's clock may stand before the built-in one's.
        assertEquals(2, themes.getDownloadedThemes().size());
        Theme local = themes.findLocal("theme-4");
        assertEquals(300000, new File(local.getPath()).length());
        assertTrue(files.requests().contains("GET /theme-4/paper.zip"));

        assertTrue(themes.applyTheme(paper));
        assertTrue(themes.isCurrentTheme(paper));
        assertEquals(4, themes.getStatus(paper).statusCode);
        assertTrue(themes.applyTheme(themes.findLocal("ZT53b11d79e4b05795ef7d8f7d")));
        assertTrue(themes.deleteTheme(paper));
        assertFalse(new File(local.getPath()).exists());
        assertEquals(1, themes.getDownloadedThemes().size());
    }

    @Test
    public void wallpapersAndLiveWallpapersDownload_aMissingFileFails() throws Exception {
        final WallpaperManager wallpapers = WallpaperManager.getInstance(context);
        final LiveWallpaperManager live = LiveWallpaperManager.getInstance(context);
        StoreManager.getInstance(context).refresh(0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return wallpapers.findCached("wp-2") != null && live.getCached(0).size() == 2;
            }
        });
        final Wallpaper lake = wallpapers.findCached("wp-2");
        wallpapers.downloadWallpaper(lake);
        final LiveWallpaper rain = live.getWallpaper("lw-1");
        assertEquals(2, rain.getPreviewUrls().size());
        live.downloadLiveWallpaper(rain);
        final LiveWallpaper fireflies = live.getWallpaper("lw-2");
        live.downloadLiveWallpaper(fireflies);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return wallpapers.getStatus(lake).statusCode == 3 && live.getStatus(rain).statusCode == 3
                        && live.getStatus(fireflies).statusCode == -1;
            }
        });
        assertEquals("wp-2", wallpapers.getDownloadedWallpapers().get(0).getId());
        assertTrue(wallpapers.applyWallpaper(lake));
        assertTrue(wallpapers.isCurrentWallpaper(lake));
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(context)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        assertFalse("the current one stays", wallpapers.deleteWallpaper(lake));
        Wallpaper seed = wallpapers.getWallpaper("BZ53b3d391e4b05795ef7d8f92");
        assertTrue(wallpapers.applyWallpaper(seed));
        assertTrue(wallpapers.deleteWallpaper(lake));
        assertEquals(0, wallpapers.getStatus(lake).statusCode);
        assertTrue(live.applyLiveWallpaper(rain));
        assertTrue(live.isCurrentLiveWallpaper(rain));
        assertEquals(1, live.getDownloadedLiveWallpapers().size());
        assertFalse(live.applyLiveWallpaper(fireflies));
    }

    @Test
    public void aPaidThemeConsumesPointsAndFailsWithTooFew() throws Exception {
        StoreManager.getInstance(context).refresh(0);
        StoreManager.getInstance(context).refresh(1);
        final ThemeManager themes = ThemeManager.getInstance(context);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return themes.findCached("theme-5") != null && themes.findCached("theme-6") != null;
            }
        });
        Theme gold = themes.findCached("theme-5");
        assertEquals(2, gold.getConsumeType());
        assertEquals(300, gold.getConsumePoints());
        final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
        ConsumeThemeListener listener = new ConsumeThemeListener() {
            public void onResponse(TConsumePointsResp response) {
                codes.add(response.respCode);
            }

            public void onErr() {
                codes.add(-100);
            }
        };
        ActionReporter.getInstance(context).consumeTheme("theme-5", listener);
        assertEquals(0, (int) codes.poll(60, TimeUnit.SECONDS));
        assertEquals(200, PrefsHelper.getInstance(context).getIntValue("user_points"));
        ActionReporter.getInstance(context).consumeTheme("theme-5", listener);
        assertEquals("paid already", 1, (int) codes.poll(60, TimeUnit.SECONDS));
        ActionReporter.getInstance(context).consumeTheme("theme-6", listener);
        assertEquals("too few points", 2, (int) codes.poll(60, TimeUnit.SECONDS));
        assertEquals(200, PrefsHelper.getInstance(context).getIntValue("user_points"));
    }
}
