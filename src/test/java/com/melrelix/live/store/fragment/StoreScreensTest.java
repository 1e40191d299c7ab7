package com.melrelix.live.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.adapter.BaseListAdapter;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.Wallpaper;
import com.melrelix.live.store.module.SectionData;
import com.melrelix.live.store.module.SectionListItem;
import com.melrelix.live.store.ui.AppDetailActivity;
import com.melrelix.live.store.ui.ColorDetailActivity;
import com.melrelix.live.store.ui.ConsumeFailDialog;
import com.melrelix.live.store.ui.DownloadListActivity;
import com.melrelix.live.store.ui.GameActivity;
import com.melrelix.live.store.ui.LiveWallpaperDetailActivity;
import com.melrelix.live.store.ui.MustInstallActivity;
import com.melrelix.live.store.ui.ThemeDetailActivity;
import com.melrelix.live.widget.AppWidgetService;
import com.melrelix.live.widget.WidgetProvider;
import com.melrelix.livesdk.commons.info.ServerConfig;
import com.melrelix.livesdk.commons.net.ThriftTransportPool;
import com.milarix.launcher.R;
import com.milarix.launcherframework.resources.LauncherPreferences;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import contentserver.ContentServer;
import contentserver.ContentService;
import fileserver.FileServer;

/**
 * The store's screens and its widget, started as a user starts them: the store's entry, its
 * drawer and lists, the detail screens, the download list, the game screen and the widget on a
 * home screen, against the content server and a file server on free ports of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    private static ContentServer server;
    private static FileServer files;
    private static int[] ports;
    private static int[] appPorts;

    /**
     * The stand-in's data with its URLs on this run's file server (each file there), theme-5 in
     * the popular column, and 31 more new colours: a full first page and a second one.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        appPorts = new int[] {ServerConfig.defaultPort, ServerConfig.secondaryPort};
        File root = Files.createTempDirectory("store-screens").toFile();
        files = new FileServer(root, 0).start();
        byte[] apk = liveWallpaperApk(Files.createTempDirectory("store-apk").toFile());
        String json = new String(Files.readAllBytes(ContentService.DATA.toPath()), StandardCharsets.UTF_8);
        Matcher urls = Pattern.compile("http://localhost(?::19092)?/([^\";]+)").matcher(json);
        StringBuffer local = new StringBuffer();
        while (urls.find()) {
            File file = new File(root, urls.group(1));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), urls.group(1).endsWith(".apk") ? apk
                    : urls.group(1).endsWith(".zip") ? new byte[60000] : png());
            urls.appendReplacement(local, files.url(urls.group(1)));
        }
        urls.appendTail(local);
        JSONObject data = new JSONObject(local.toString());
        JSONArray themes = data.getJSONArray("themes");
        JSONArray arranged = new JSONArray();
        for (int i = 0; i < themes.length(); i++) {
            JSONObject theme = themes.getJSONObject(i);
            if (theme.getString("resourceId").equals("theme-5")) {
                theme.put("column", 1);
            }
            arranged.put(theme);
            if (theme.getString("resourceId").equals("YS-sky")) {
                for (int c = 1; c <= 28; c++) {
                    arranged.put(colour(c));
                }
            }
        }
        for (int c = 29; c <= 31; c++) {
            arranged.put(colour(c));
        }
        data.put("themes", arranged);
        File dataFile = new File(root, "content.json");
        Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new ContentServer(new ContentService(dataFile));
        for (int tries = 0; ports == null; tries++) {
            int[] free = {freePort(), freePort()};
            try {
                server.start(free[0], free[1]);
                ports = free;
            } catch (BindException e) {
                server.stop();
                server = new ContentServer(new ContentService(dataFile));
                if (tries == 20) {
                    throw e;
                }
            }
        }
    }

    private static JSONObject colour(int n) throws Exception {
        return new JSONObject().put("column", 0).put("resourceId", "YS-c" + n).put("name", "Colour " + n)
                .put("color", String.format("#%02x%02x%02x", n * 8, 255 - n * 8, 128)).put("downloadNum", n)
                .put("publishTime", 1700000000000L + n).put("groupName", "2023-11-15");
    }

    /** An APK with a live wallpaper service, linked by aapt as the build links the app. */
    private static byte[] liveWallpaperApk(File dir) throws Exception {
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"org.example.fireflies\"><application><service android:name=\".Fireflies\""
                + " android:permission=\"android.permission.BIND_WALLPAPER\" /></application></manifest>")
                .getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "fireflies.apk");
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        return Files.readAllBytes(apk.toPath());
    }

    /** A 2 x 2 opaque PNG. */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
        byte[] pixels = {0, 0, 121, 107, 0, 121, 107, 0, 0, 121, 107, 0, 121, 107};
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
        deflater.write(pixels);
        deflater.close();
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(data.length);
        stream.write(type.getBytes(StandardCharsets.US_ASCII));
        stream.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        stream.writeInt((int) crc.getValue());
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** The app's own ports again, with no connection kept to this run's server. */
    @AfterClass
    public static void stopServers() throws Exception {
        usePorts(appPorts[0], appPorts[1]);
        server.stop();
        files.stop();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app talks to this run's content server (the SDK's pools keep the host they opened
     * first); no tap counts as a double tap of an earlier test's; the app manager and the store's
     * managers are new (each list from its first page, no download of an earlier test's) and
     * start activities and send broadcasts on this test's app, not an earlier test's.
     */
    @Before
    public void pointAtServers() throws Exception {
        usePorts(ports[0], ports[1]);
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        for (Class<?> manager : new Class<?>[] {AppManager.class, ColorManager.class, ThemeManager.class,
                WallpaperManager.class, LiveWallpaperManager.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void usePorts(int port, int secondary) throws Exception {
        ServerConfig.defaultPort = port;
        ServerConfig.secondaryPort = secondary;
        for (String pool : new String[] {"defaultInstance", "secondaryInstance"}) {
            Field field = ThriftTransportPool.class.getDeclaredField(pool);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, well after the one before (the screens drop double taps). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store from its entry (action StoreMain), past its first-run data dialog. */
    private StoryMainACTF openStore(Intent intent) {
        StoryMainACTF store = Robolectric.buildActivity(StoryMainACTF.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the data dialog", dialog.findViewById(R.id.check_mark));
        tap(dialog.findViewById(R.id.ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(PrefsHelper.getInstance(app).getBooleanValue("show_consume_data_dialog"));
        return store;
    }

    private StoryMainACTF openStore() {
        return openStore(new Intent("com.melrelix.live.StoreMain"));
    }

    private static BaseFragment tab(StoryMainACTF store, int id) {
        return (BaseFragment) store.getSupportFragmentManager().findFragmentById(id);
    }

    private static int itemCount(ListView list) {
        int count = 0;
        for (SectionListItem row : ((BaseListAdapter) list.getAdapter()).getItems()) {
            count += ((SectionData) row.data).items.size();
        }
        return count;
    }

    /** The item view of the list's row, laid out. */
    private static View item(ListView list, int row, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        return ((BaseListAdapter.ViewHolder) rowView.getTag()).itemViews[index];
    }

    private static int badge(View item) {
        ImageView badge = (ImageView) item.findViewById(R.id.iv_new);
        return badge.getVisibility() == View.VISIBLE ? shadowOf(badge.getDrawable()).getCreatedFromResId() : 0;
    }

    private void menu(StoryMainACTF store, int position) {
        tap(store.findViewById(R.id.go_back));
        ListView menu = (ListView) store.findViewById(R.id.list);
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
        menu.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeOpensOnColours_listsPageAndBadge_drawerSwitchesTabs_noServerOrNetworkShowsSo() throws Exception {
        int closed = freePort();
        usePorts(closed, closed);
        StoryMainACTF store = openStore();
        final BaseFragment colours = tab(store, R.id.fragement_color);
        assertTrue(colours.isVisible());
        assertEquals("Colours", ((TextView) store.findViewById(R.id.activity_name)).getText().toString());
        final View page = (View) colours.listViews[0].getParent();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.ll_load_failed).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("no server", View.VISIBLE, page.findViewById(R.id.iv_empty).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(page.findViewById(R.id.iv_empty));
        assertEquals("no network", View.VISIBLE, page.findViewById(R.id.iv_nonetwork).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_empty).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        pointAtServers();
        tap(page.findViewById(R.id.iv_nonetwork));
        final ListView list = colours.listViews[0];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(list) == 30;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("one colour in the first row", 1, ((SectionData) ((SectionListItem) list.getAdapter().getItem(0))
                .data).items.size());
        assertEquals(R.drawable.nq_icon_badgt_new, badge(item(list, 0, 0)));
        assertEquals("Red", ((TextView) item(list, 0, 0).findViewById(R.id.tv_name)).getText().toString());

        // The end of the list loads the next page.
        list.setSelection(list.getCount() - 1);
        item(list, list.getCount() - 1, 0);
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(list) == 33;
            }
        });

        menu(store, 1);
        BaseFragment themes = tab(store, R.id.fragement_theme);
        assertTrue(themes.isVisible());
        assertFalse(colours.isVisible());
        assertEquals("Themes", ((TextView) store.findViewById(R.id.activity_name)).getText().toString());
        // The new column's first theme comes after a server page of 30 colours.
        final ListView themeList = themes.listViews[0];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(themeList) == 1;
            }
        });
        assertEquals("Paper", ((TextView) item(themeList, 0, 0).findViewById(R.id.tv_name)).getText().toString());
        StatReporter.getInstance(app).getNewCount();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsHelper.getInstance(app).getIntValue("icon_new_count") == 1;
            }
        });
        tap(themes.getView().findViewById(R.id.tv_column_top));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(themeList) == 2;
            }
        });
        assertEquals("Gold", ((TextView) item(themeList, 0, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.drawable.nq_icon_badgt_top, badge(item(themeList, 0, 1)));

        menu(store, 2);
        final BaseFragment wallpapers = tab(store, R.id.fragement_wallpaper);
        assertTrue(wallpapers.isVisible());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(wallpapers.listViews[0]) > 0;
            }
        });
        menu(store, 3);
        final BaseFragment live = tab(store, R.id.fragement_livewallpaper);
        assertTrue(live.isVisible());
        assertEquals("Live wallpapers", ((TextView) store.findViewById(R.id.activity_name)).getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(live.listViews[0]) == 2;
            }
        });
    }

    private ListView colourList(StoryMainACTF store) throws Exception {
        final ListView list = tab(store, R.id.fragement_color).listViews[0];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list != null && itemCount(list) == 30;
            }
        });
        return list;
    }

    /** The system wallpaper's first pixel; 0 while there is none. */
    private int wallpaperPixel() {
        Bitmap wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(
                android.app.WallpaperManager.FLAG_SYSTEM);
        return wallpaper == null ? 0 : wallpaper.getPixel(0, 0);
    }

    private <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aColourDownloadsAppliesAndIsDeletedAfterItsConfirmation() throws Exception {
        StoryMainACTF store = openStore();
        ListView list = colourList(store);
        tap(item(list, 0, 0).findViewById(R.id.iv_preview));
        ColorDetailActivity red = startedActivity(ColorDetailActivity.class);
        assertEquals("Red", ((TextView) red.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, red.findViewById(R.id.ib_download).getVisibility());
        tap(red.findViewById(R.id.ib_download));
        assertEquals(View.VISIBLE, red.findViewById(R.id.rl_apply).getVisibility());
        tap(red.findViewById(R.id.ib_apply));
        ColorManager colours = ColorManager.getInstance(app);
        assertTrue(colours.isCurrentColor(colours.getColor("YS-red")));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return wallpaperPixel() == Color.parseColor("#ad2320");
            }
        });

        tap(item(list, 1, 0).findViewById(R.id.iv_preview));
        ColorDetailActivity sky = startedActivity(ColorDetailActivity.class);
        tap(sky.findViewById(R.id.ib_download));
        assertEquals(3, colours.getStatus(colours.getColor("YS-sky")).statusCode);

        // Opened from the download list, a downloaded colour can be deleted.
        ListView downloads = (ListView) downloadList(store).findViewById(R.id.download_list);
        tap(downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.rl_down_item));
        sky = startedActivity(ColorDetailActivity.class);
        assertEquals("Sky", ((TextView) sky.findViewById(R.id.title)).getText().toString());
        tap(sky.findViewById(R.id.ib_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Sky", ((TextView) confirm.findViewById(R.id.delete_info)).getText().toString());
        tap(confirm.findViewById(R.id.ok));
        assertEquals(0, colours.getStatus(colours.getColor("YS-sky")).statusCode);
        assertTrue(sky.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("color_delete", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void aLiveWallpaperDownloadsWithProgressAppliesAndIsDeleted() throws Exception {
        StoryMainACTF store = openStore();
        menu(store, 3);
        final ListView list = tab(store, R.id.fragement_livewallpaper).listViews[0];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(list) == 2;
            }
        });
        tap(item(list, 0, 1).findViewById(R.id.iv_preview));
        LiveWallpaperDetailActivity detail = startedActivity(LiveWallpaperDetailActivity.class);
        assertEquals("Fireflies", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The store's one download thread is held, so the download is seen waiting before a fast
        // loopback transfer ends it.
        Field queue = Class.forName("com.melrelix.live.store.logic.ResourceDownloader").getDeclaredField("executor");
        queue.setAccessible(true);
        final CountDownLatch hold = new CountDownLatch(1);
        ((ExecutorService) queue.get(null)).submit(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return hold.await(15, TimeUnit.SECONDS);
            }
        });
        detail.findViewById(R.id.ib_download).performClick();
        assertEquals("progress shows", View.VISIBLE, detail.findViewById(R.id.pb_progress).getVisibility());
        hold.countDown();
        final View apply = detail.findViewById(R.id.rl_apply);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return apply.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.pb_progress).getVisibility());
        assertTrue(files.requests().contains("GET /lw-2/fireflies.apk"));
        LiveWallpaperManager live = LiveWallpaperManager.getInstance(app);
        tap(detail.findViewById(R.id.ib_apply));
        assertTrue(live.isCurrentLiveWallpaper(live.getWallpaper("lw-2")));
        // Not installed yet: the system installs its APK; installed, its service is offered.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(live.getWallpaper("lw-2").getPath(), install.getData().getPath());
        shadowOf(app.getPackageManager()).installPackage(app.getPackageManager().getPackageArchiveInfo(
                install.getData().getPath(), PackageManager.GET_SERVICES));
        tap(detail.findViewById(R.id.ib_apply));
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, offer.getAction());
        assertEquals(new ComponentName("org.example.fireflies", "org.example.fireflies.Fireflies"),
                offer.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Another one applied, this one can go.
        final LiveWallpaperManager manager = live;
        live.downloadLiveWallpaper(live.getWallpaper("lw-1"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.getStatus(manager.getWallpaper("lw-1")).statusCode == 3;
            }
        });
        assertTrue(live.useWallpaper(live.getWallpaper("lw-1")));
        assertEquals("offered too", android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                shadowOf(app).getNextStartedActivity().getAction());
        ListView downloads = (ListView) downloadList(store).findViewById(R.id.download_list);
        assertEquals(2, downloads.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = downloads.getAdapter().getView(i, null, downloads);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("Fireflies")) {
                tap(row.findViewById(R.id.rl_down_item));
            }
        }
        detail = startedActivity(LiveWallpaperDetailActivity.class);
        tap(detail.findViewById(R.id.ib_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals(0, live.getStatus(live.getWallpaper("lw-2")).statusCode);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPaidThemeConsumesPoints_tooFewPointsShowTheFailure_aDeletedOneDownloadsAgainAndApplies()
            throws Exception {
        StoryMainACTF store = openStore();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsHelper.getInstance(app).getIntValue("user_points") == 500;
            }
        });
        menu(store, 1);
        BaseFragment themes = tab(store, R.id.fragement_theme);
        tap(themes.getView().findViewById(R.id.tv_column_top));
        final ListView list = themes.listViews[0];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return itemCount(list) == 2;
            }
        });
        tap(item(list, 0, 0).findViewById(R.id.download_layout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("This theme costs 300 points",
                ((TextView) confirm.findViewById(R.id.consume_point)).getText().toString());
        assertEquals("Your points: 500", ((TextView) confirm.findViewById(R.id.current_point)).getText().toString());
        tap(confirm.findViewById(R.id.download));
        final ThemeManager manager = ThemeManager.getInstance(app);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.getStatus(manager.getTheme("theme-5")).statusCode == 3;
            }
        });
        assertEquals(200, PrefsHelper.getInstance(app).getIntValue("user_points"));

        tap(item(list, 0, 1).findViewById(R.id.download_layout));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("Your points: 200", ((TextView) confirm.findViewById(R.id.current_point)).getText().toString());
        tap(confirm.findViewById(R.id.download));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ConsumeFailDialog;
            }
        });
        assertEquals(200, PrefsHelper.getInstance(app).getIntValue("user_points"));
        assertEquals(0, manager.getStatus(manager.getTheme("theme-6")).statusCode);

        // Deleted in the download list, the theme shows as not downloaded when the store is back.
        DownloadListActivity downloads = downloadList(store);
        ListView rows = (ListView) downloads.findViewById(R.id.download_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("Gold")) {
                tap(row.findViewById(R.id.iv_apply));
            }
        }
        assertEquals(0, manager.getStatus(manager.getTheme("theme-5")).statusCode);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(store);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(store);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView state = (ImageView) item(list, 0, 0).findViewById(R.id.downState);
        assertEquals(R.drawable.nq_download_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
        tap(item(list, 0, 0).findViewById(R.id.download_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.download));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.getStatus(manager.getTheme("theme-5")).statusCode == 3;
            }
        });

        // Applied, its zip goes to the launcher as its theme.
        tap(item(list, 0, 0).findViewById(R.id.download_layout));
        assertTrue(manager.isCurrentTheme(manager.getTheme("theme-5")));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent change = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.lqlauncher.changetheme", change.getAction());
        assertEquals(manager.getTheme("theme-5").getPath(), change.getStringExtra("theme_path"));
    }

    private DownloadListActivity downloadList(StoryMainACTF store) {
        tap(store.findViewById(R.id.download));
        DownloadListActivity list = startedActivity(DownloadListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void theDownloadListShowsEachPlate_opensAndDeletesOne() throws Exception {
        StoryMainACTF store = openStore();
        ListView colours = colourList(store);
        ColorManager.getInstance(app).downloadColor(ColorManager.getInstance(app).getColor("YS-red"));
        DownloadListActivity downloads = downloadList(store);
        ListView list = (ListView) downloads.findViewById(R.id.download_list);
        assertEquals("5 seed colours and Red", 6, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Red", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        tap(first.findViewById(R.id.rl_down_item));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melrelix.live.colorDetail", detail.getAction());
        assertEquals("YS-red", detail.getStringExtra("color_id"));
        tap(first.findViewById(R.id.iv_apply));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(0, ColorManager.getInstance(app).getStatus(ColorManager.getInstance(app).getColor("YS-red"))
                .statusCode);

        // The preinstalled theme and wallpapers' files are there on a new install: they apply.
        menu(store, 1);
        list = (ListView) downloadList(store).findViewById(R.id.download_list);
        assertEquals("the seed theme", 1, list.getAdapter().getCount());
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_down_item));
        tap(startedActivity(ThemeDetailActivity.class).findViewById(R.id.download_layout));
        assertEquals(ThemeManager.getInstance(app).getTheme("ZT53b11d79e4b05795ef7d8f7d").getPath(),
                LauncherPreferences.getInstance(app).getCurrentTheme().path);
        menu(store, 2);
        list = (ListView) downloadList(store).findViewById(R.id.download_list);
        assertEquals("the seed wallpapers", 10, list.getAdapter().getCount());
        Wallpaper seed = WallpaperManager.getInstance(app).getDownloadedWallpapers().get(0);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_apply));
        assertTrue(WallpaperManager.getInstance(app).isCurrentWallpaper(seed));
        assertEquals(BitmapFactory.decodeFile(seed.getPath()).getPixel(0, 0), wallpaperPixel());
        menu(store, 3);
        assertEquals(View.VISIBLE, downloadList(store).findViewById(R.id.download_empty).getVisibility());
    }

    @Test
    public void aLiveWallpaperDeletedInTheDownloadListLeavesIt() throws Exception {
        StoryMainACTF store = openStore();
        menu(store, 3);
        final LiveWallpaperManager live = LiveWallpaperManager.getInstance(app);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return live.getWallpaper("lw-1") != null;
            }
        });
        live.downloadLiveWallpaper(live.getWallpaper("lw-1"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return live.getStatus(live.getWallpaper("lw-1")).statusCode == 3;
            }
        });
        DownloadListActivity downloads = downloadList(store);
        ListView list = (ListView) downloads.findViewById(R.id.download_list);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_apply));
        assertEquals(0, live.getStatus(live.getWallpaper("lw-1")).statusCode);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.download_empty).getVisibility());
    }

    @Test
    public void theGameScreenCyclesGameAds_downloadsOneAndOpensItsDetail() throws Exception {
        StatReporter.getInstance(app).fetchGames();
        await(new Callable<Boolean>() {
            public Boolean call() {
                Cursor c = app.getContentResolver().query(DataProvider.appCacheUri, null, "column = 2", null, null);
                int count = c.getCount();
                c.close();
                return count == 2;
            }
        });
        Robolectric.buildActivity(GameActivity.class).setup();
        Dialog game = ShadowDialog.getLatestDialog();
        TextView name = (TextView) game.findViewById(R.id.tv_name);
        assertEquals("the ad after the last one shown", "Chess", name.getText().toString());
        tap(game.findViewById(R.id.btn_change));
        assertEquals("Sudoku", name.getText().toString());
        tap(game.findViewById(R.id.btn_download));
        assertEquals("Chess", name.getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent install = shadowOf(app).peekNextStartedActivity();
                return install != null && Intent.ACTION_VIEW.equals(install.getAction());
            }
        });
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("app-201.apk"));
        tap(game.findViewById(R.id.iv_icon));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melrelix.live.AppDetail", detail.getAction());
        assertEquals("AD_app-202", detail.getStringExtra("appId"));
    }

    @Test
    public void theGameScreenPassesOverAnInstalledAdToTheNext() throws Exception {
        StatReporter.getInstance(app).fetchGames();
        await(new Callable<Boolean>() {
            public Boolean call() {
                Cursor c = app.getContentResolver().query(DataProvider.appCacheUri, null, "column = 2", null, null);
                int count = c.getCount();
                c.close();
                return count == 2;
            }
        });
        PackageInfo chess = new PackageInfo();
        chess.packageName = "org.example.chess";
        shadowOf(app.getPackageManager()).installPackage(chess);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("Sudoku", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText()
                .toString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void theWidgetShowsFiveIconsAndItsButtonsOpenTheirTabs() throws Exception {
        StatReporter.getInstance(app).processPeriodicRequests();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsHelper.getInstance(app).getLongValue("wiget_seq") > 5;
            }
        });
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.nq_appwidget_layout);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppWidgetService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppWidgetService.class, service).create().startCommand(0, 1);
        final View widget = shadowOf(widgets).getViewFor(id);
        final int[] images = {R.id.imageOne, R.id.imageTwo, R.id.imageThree, R.id.imageFour, R.id.imageFive};
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (int image : images) {
                    View view = widget.findViewById(image);
                    if (view == null || !(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.appgame_widget_icon_grid)).getChildCount());

        // Each app icon opens its own app's detail, which downloads it.
        tap(widget.findViewById(R.id.imageOne));
        assertEquals("app-102", shadowOf(app).getNextStartedActivity().getStringExtra("appId"));
        tap(widget.findViewById(R.id.imageTwo));
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals("app-201", second.getStringExtra("appId"));
        assertEquals(AppDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(second, 0).activityInfo.name);
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, second).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("Sudoku");
            }
        });
        assertEquals("Number puzzles", ((TextView) detail.findViewById(R.id.tv_intro)).getText().toString());
        tap(detail.findViewById(R.id.btn_download));
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent install = shadowOf(app).peekNextStartedActivity();
                return install != null && Intent.ACTION_VIEW.equals(install.getAction());
            }
        });
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("app-201.apk"));

        tap(widget.findViewById(R.id.appgame_widget_button_theme));
        Intent theme = shadowOf(app).getNextStartedActivity();
        assertEquals("com.melrelix.live.StoreMain", theme.getAction());
        StoryMainACTF store = openStore(theme);
        assertTrue(tab(store, R.id.fragement_theme).isVisible());
        tap(widget.findViewById(R.id.appgame_widget_button_wallpaper));
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("fragment_index_to_show", -1));
        tap(widget.findViewById(R.id.appgame_widget_button_setting));
        store.onNewIntent(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(store, R.id.fragement_livewallpaper).isVisible());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storeRules_anUntickedDataDialogAsksAgain_backClosesTheMenuThenOffersMustInstallOnWifi() {
        StoryMainACTF store = Robolectric.buildActivity(StoryMainACTF.class,
                new Intent("com.melrelix.live.StoreMain")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue("a tap outside leaves the data dialog up", dialog.isShowing());
        tap(dialog.findViewById(R.id.check_mark));
        tap(dialog.findViewById(R.id.ok));
        assertFalse(PrefsHelper.getInstance(app).getBooleanValue("show_consume_data_dialog"));
        Robolectric.buildActivity(StoryMainACTF.class, new Intent("com.melrelix.live.StoreMain")).setup();
        assertTrue("asked again", ShadowDialog.getLatestDialog() != dialog);

        tap(store.findViewById(R.id.go_back));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(store.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, ((View) store.findViewById(R.id.list).getParent()).getVisibility());
        assertFalse(store.isFinishing());

        PrefsHelper.getInstance(app).setBooleanValue("must_install_enable", true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(store.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(store.isFinishing());
        startedActivity(MustInstallActivity.class);
        assertTrue(PrefsHelper.getInstance(app).getBooleanValue("must_install_entered"));
    }

    @Test
    public void theWidgetUpdateActionRedrawsOnlyWhileAWidgetIsOnTheHomeScreen() {
        app.sendBroadcast(new Intent("com.nq.live.appWidgetUpdate"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        PrefsHelper.getInstance(app).setBooleanValue("widget_enable", true);
        app.sendBroadcast(new Intent("com.nq.live.appWidgetUpdate"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppWidgetService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
