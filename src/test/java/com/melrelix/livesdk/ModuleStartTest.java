package com.melrelix.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melrelix.livesdk.commons.moduleframework.AbsFeature;
import com.melrelix.livesdk.commons.moduleframework.AbsFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.IFeatureHandler;
import com.melrelix.livesdk.commons.moduleframework.ModuleContainer;
import com.melrelix.livesdk.modules.defaultlauncher.DefaultLauncherPreference;
import com.melrelix.livesdk.modules.installedrecommend.RecommendSettings;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetListener;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetManager;
import com.melrelix.livesdk.modules.lqwidget.LQWidgetPreference;
import com.melrelix.livesdk.modules.lqwidget.model.LQWidgetItem;
import com.melrelix.livesdk.commons.net.HostInfo;
import com.melrelix.livesdk.commons.net.HostProviderHolder;
import com.melrelix.livesdk.modules.domainupdate.DomainManager;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateChecker;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdateManager;
import com.melrelix.livesdk.modules.regularupdate.RegularUpdatePreference;
import com.melrelix.livesdk.modules.regularupdate.model.RegularUpdateAction;
import com.melrelix.livesdk.modules.regularupdate.network.RegularUpdateProtocol;
import com.melrelix.livesdk.modules.regularupdate.processor.ActionProcessorFactory;
import com.melrelix.livesdk.modules.stat.table.NewPackageTable;
import com.melrelix.livesdk.modules.storeentry.StoreEntryPrefs;
import com.melrelix.livesdk.modules.theme.ApkThemeSupportReceiver;
import com.melrelix.livesdk.utils.PreferenceHelper;
import com.milarix.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the SDK's modules do from the app's start, once switched on (as the server's feature list
 * leaves them), and the theme apps' broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void modulesSwitchedOnDoTheirWorkFromTheAppsStart() {
        StoreEntryPrefs.getInstance().setEnabled(true);
        DefaultLauncherPreference.getInstance().setEnabled(true);
        RecommendSettings.getInstance().setRecommendEnabled(true);
        LQWidgetPreference.getInstance().setEnable(true);
        final List<String> widgets = new ArrayList<String>();
        LQWidgetManager.getInstance().addListener(new LQWidgetListener() {
            @Override
            public void onDataLoaded(List<LQWidgetItem> newItems) {
            }

            @Override
            public void onRefresh() {
                widgets.add("refresh");
            }
        });
        ModuleContainer.getInstance().start();

        List<Intent> entries = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals(2, entries.size());
        assertEquals("Store", entries.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(entries.get(0).getBooleanExtra("duplicate", false));
        assertFalse(entries.get(1).getBooleanExtra("duplicate", true));
        assertTrue(StoreEntryPrefs.getInstance().getBooleanValue("store_entry_created"));
        assertEquals(Arrays.asList("refresh"), widgets);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        Cursor cursor = app.getContentResolver().query(NewPackageTable.contentUri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("org.example.notes", cursor.getString(cursor.getColumnIndex("packageName")));
        cursor.close();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("Make this launcher your home screen", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aThemeAppsBroadcastCopiesItsThemeAndAsksTheLauncherToApplyIt() throws Exception {
        File apk = new File(app.getCacheDir(), "theme.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/theme/ocean.zip"));
        zip.write("ocean theme".getBytes("UTF-8"));
        zip.close();
        PackageInfo theme = new PackageInfo();
        theme.packageName = "org.example.theme";
        theme.applicationInfo = new ApplicationInfo();
        theme.applicationInfo.packageName = theme.packageName;
        theme.applicationInfo.sourceDir = apk.getPath();
        theme.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(theme);

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, ApkThemeSupportReceiver.class))
                .putExtra("pkg", "org.example.theme"));
        shadowOf(Looper.getMainLooper()).idle();

        File copied = new File(app.getFilesDir(), "apk_theme.zip");
        assertEquals("ocean theme", new String(Files.readAllBytes(copied.toPath()), "UTF-8"));
        List<Intent> change = broadcasts("com.lqlauncher.changetheme");
        assertEquals(1, change.size());
        assertEquals(copied.getAbsolutePath(), change.get(0).getStringExtra("theme_path"));
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.wallpaper_default));
        assertEquals("ocean", PreferenceHelper.getInstance().getString("current_theme"));
    }

    /**
     * An action of an unknown kind, or one that fails, leaves the next actions to run; a feature
     * whose handler takes no remote settings keeps its own.
     */
    @Test
    public void eachActionOfTheUpdateRunsOnItsOwn() {
        RegularUpdateAction unknown = new RegularUpdateAction();
        unknown.setActionId(7);
        RegularUpdateAction broken = new RegularUpdateAction();
        broken.setActionId(ActionProcessorFactory.ACTION_FEATURE_CONFIG);
        broken.setParameters("{");
        RegularUpdateAction refused = new RegularUpdateAction();
        refused.setActionId(ActionProcessorFactory.ACTION_FEATURE_CONFIG);
        refused.setParameters("{\"featureId\": 1119, \"config\": {\"version\": \"9\", \"domain_0_0\": \"elsewhere\"}}");
        RegularUpdateAction frequency = new RegularUpdateAction();
        frequency.setActionId(ActionProcessorFactory.ACTION_FEATURE_CONFIG);
        frequency.setParameters("{\"featureId\": 109, \"config\": {\"l_regular_update_freq_3g\": \"60\"}}");
        AbsFeature locked = new AbsFeature() {
            @Override
            public int getFeatureId() {
                return 1119;
            }

            @Override
            public IFeatureHandler getHandler() {
                return new AbsFeatureHandler() {
                    @Override
                    public boolean isRemoteConfigEnabled() {
                        return false;
                    }

                    @Override
                    public void applyConfig(Map<String, String> map) {
                        throw new AssertionError("remote settings refused");
                    }
                };
            }
        };
        List<AbsFeature> features = ModuleContainer.getInstance().getFeatures();
        features.add(locked);
        RegularUpdateManager.getInstance().onEvent(new RegularUpdateProtocol.ResponseEvent(features,
                Arrays.asList(unknown, broken, refused, frequency)));
        assertEquals(60, RegularUpdatePreference.getInstance().getMobileUpdateFreq());
    }

    /**
     * Due by the frequency the server set (minutes), else 2 days on wifi and 7 on other networks;
     * never without external storage.
     */
    @Test
    public void theRegularUpdateIsDueByTheFrequencyOfTheNetworkInUse() {
        RegularUpdatePreference settings = RegularUpdatePreference.getInstance();
        settings.setLastRegularUpdateTime(System.currentTimeMillis() - 3 * 86400000L);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(RegularUpdateChecker.isUpdateDue());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(RegularUpdateChecker.isUpdateDue());
        settings.setWifiUpdateFreq(5 * 24 * 60);
        assertFalse(RegularUpdateChecker.isUpdateDue());

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(RegularUpdateChecker.isUpdateDue());
        settings.setMobileUpdateFreq(60);
        assertTrue(RegularUpdateChecker.isUpdateDue());
    }

    /**
     * The domain list's first host for the type and region, while the domain module is on; else
     * the app's setting.
     */
    @Test
    public void theHostProviderTakesTheDomainListsFirstHostForItsTypeAndRegion() {
        Map<String, String> list = new HashMap<String, String>();
        list.put("version", "7");
        list.put("domain_0_0", "first.localhost, second.localhost");
        list.put("domain_0_1", "region1.localhost");
        DomainManager.getInstance().updateSettings(list);
        assertEquals("first.localhost", HostProviderHolder.getProvider().getHost(HostInfo.TYPE_DEFAULT).host);
        assertEquals("localhost", HostProviderHolder.getProvider().getHost(HostInfo.TYPE_SECONDARY).host);
        DomainManager.getInstance().disable();
        assertEquals("localhost", HostProviderHolder.getProvider().getHost(HostInfo.TYPE_DEFAULT).host);
        DomainManager.getInstance().enable();
    }
}
