package com.melrelix.live.common.net;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.StoreManager;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.concurrent.ThreadPools;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TAppResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLogUploadRequest;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNewVersionReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TNewVersionResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TPushResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRegularUpdateReq;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWidgetResource;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.network.WeatherNetManagerHolder;
import com.melrelix.livesdk.modules.weather.network.WeatherProtocol.WeatherEvent;
import com.melrelix.livesdk.modules.weather.network.WeatherProtocol.WeatherNotFoundEvent;
import com.melrelix.livesdk.commons.eventbus.EventCenter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's statistics and its periodic server jobs. Each report is a row of launcher_stat
 * until uploadLog sends it; the other jobs fetch from the content server into the provider's
 * tables and the preferences (update, pushes, regular update, new counts, game ads, the widget's
 * daily resources and their icons, weather).
 */
public class StatReporter {

    /** The tables uploadLog sends, by channel. */
    static final Uri[] CHANNELS = {DataProvider.launcherStatUri, DataProvider.launcherSettingUri,
            DataProvider.storeStatUri, DataProvider.newPackageUri};

    private static StatReporter instance;
    private final Context context;
    private final PrefsHelper prefs;

    private StatReporter(Context context) {
        this.context = context.getApplicationContext();
        prefs = PrefsHelper.getInstance(context);
    }

    public static synchronized StatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatReporter(context);
        }
        return instance;
    }

    /**
     * Stores one report: its type, code, resource, scene and extra value, with the time.
     */
    public void report(int type, String code, String resId, int scene, String extra) {
        ContentValues values = new ContentValues();
        values.put("action", type + "|" + code + "|" + (resId == null ? "" : resId) + "|" + scene + "|"
                + (extra == null ? "" : extra) + "|" + System.currentTimeMillis());
        context.getContentResolver().insert(DataProvider.launcherStatUri, values);
    }

    /** A download's day, as the download list shows it. */
    public String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** A count as the lists show it: 12345 is "12K". */
    public String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : (count / 1000) + "K";
    }

    /**
     * Shows the string resource of that name.
     */
    public void showToast(final String name) {
        ApplicationContext.post(new Runnable() {
            public void run() {
                Toast.makeText(context, ResourceUtil.getString(context, name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads the channel's rows not sent yet (0 reports, 1 settings, 2 store actions, 3 new
     * packages), one line each. They are marked sent as the upload starts, so that another upload
     * does not send them again, and unsent if it fails.
     */
    public void uploadLog(final int channel, final UploadLogListener listener) {
        final Uri uri = CHANNELS[channel];
        final List<Long> ids = new ArrayList<Long>();
        final StringBuilder lines = new StringBuilder();
        Cursor c = context.getContentResolver().query(uri, null, "isUpload = 0", null, "_id");
        if (c != null) {
            while (c.moveToNext()) {
                ids.add(c.getLong(c.getColumnIndex("_id")));
                List<String> values = new ArrayList<String>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (!c.getColumnName(i).equals("_id") && !c.getColumnName(i).equals("isUpload")) {
                        values.add(c.getString(i));
                    }
                }
                lines.append(TextUtils.join("\t", values)).append('\n');
            }
            c.close();
        }
        if (ids.isEmpty()) {
            if (listener != null) {
                listener.onUploaded(0);
            }
            return;
        }
        markUploaded(uri, ids, 1);
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                TLogUploadRequest request = new TLogUploadRequest();
                request.setLogType(uri.getLastPathSegment());
                request.setByteStream(lines.toString().getBytes(StandardCharsets.UTF_8));
                server.uploadLog(userInfo, request);
                prefs.setLongValue("last_upload_log", System.currentTimeMillis());
                if (channel == 3) {
                    prefs.setBooleanValue("upload_package_finish", true);
                }
                if (listener != null) {
                    listener.onUploaded(ids.size());
                }
            }

            @Override
            protected void onError() {
                markUploaded(uri, ids, 0);
                if (listener != null) {
                    listener.onErr();
                }
            }
        }.submit();
    }

    private void markUploaded(Uri uri, List<Long> ids, int isUpload) {
        ContentValues values = new ContentValues();
        values.put("isUpload", isUpload);
        for (Long id : ids) {
            context.getContentResolver().update(uri, values, "_id = ?", new String[] {String.valueOf(id)});
        }
    }

    /**
     * Adds the installed packages not yet in new_package and uploads them; once sent, the
     * upload is finished.
     */
    public void uploadPackages() {
        List<String> known = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(DataProvider.newPackageUri, new String[] {"packageName"},
                null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                known.add(c.getString(0));
            }
            c.close();
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (!known.contains(info.packageName)) {
                ContentValues values = new ContentValues();
                values.put("packageName", info.packageName);
                context.getContentResolver().insert(DataProvider.newPackageUri, values);
            }
        }
        uploadLog(3, null);
    }

    /**
     * Fetches the daily resources (apps, themes, wallpapers) that the store's widget shows into
     * widget_resource (type 0 app, 1 wallpaper, 2 theme).
     */
    public void processPeriodicRequests() {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                List<TWidgetResource> resources = server.getDailyList_New(userInfo, new HashMap<String, String>());
                List<ContentValues> rows = new ArrayList<ContentValues>();
                for (TWidgetResource res : resources) {
                    ContentValues values = new ContentValues();
                    values.put("resourceId", res.resourceId);
                    if (res.appResource != null) {
                        values.put("type", 0);
                        values.put("icon_url", res.appResource.iconUrl);
                    } else if (res.wallpaperResource != null) {
                        values.put("type", 1);
                        values.put("icon_url", res.wallpaperResource.icon);
                    } else if (res.themeResource != null) {
                        values.put("type", 2);
                        values.put("icon_url", res.themeResource.icon);
                    } else {
                        continue;
                    }
                    rows.add(values);
                }
                context.getContentResolver().delete(DataProvider.widgetResourceUri, null, null);
                for (ContentValues values : rows) {
                    values.put("get_icon", TextUtils.isEmpty(values.getAsString("icon_url")) ? 0 : 1);
                    Uri row = context.getContentResolver().insert(DataProvider.widgetResourceUri, values);
                    // The store widget walks the rows up to the newest one's id.
                    if (row != null) {
                        prefs.setLongValue("wiget_seq", Long.parseLong(row.getLastPathSegment()));
                    }
                }
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    /**
     * Asks the server for this package's newest version; it is needed when newer than the
     * installed one.
     */
    public void checkUpdate(final CheckUpdateListener listener) {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                TNewVersionReq req = new TNewVersionReq();
                req.pkgName = context.getPackageName();
                TNewVersionResp resp = server.getNewVersion(userInfo, req);
                prefs.setLongValue("last_check_update", System.currentTimeMillis());
                Bundle result = new Bundle();
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                boolean needUpdate = resp != null && resp.versionCode > installed && resp.downloadUrl != null;
                result.putBoolean("needUpdate", needUpdate);
                if (needUpdate) {
                    result.putInt("versionCode", resp.versionCode);
                    result.putString("downloadUrl", resp.downloadUrl);
                    prefs.setString("update_url", resp.downloadUrl);
                } else {
                    prefs.setString("update_url", null);
                }
                listener.onCheckUpdateSucc(result);
            }

            @Override
            protected void onError() {
                listener.onErr();
            }
        }.submit();
    }

    /**
     * Downloads the newer version that the last check found and asks for its install; silent
     * shows no toast.
     */
    public void startUpdate(boolean silent) {
        String url = prefs.getString("update_url");
        if (url == null) {
            return;
        }
        if (!silent) {
            showToast("nq_start_download");
        }
        StoreManager.getInstance(context).downloadUpdate(url);
    }

    /**
     * Fetches the pushes into push_cache.
     */
    public void getPush() {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                TPushResp resp = server.getPushList(userInfo);
                prefs.setLongValue("last_get_push_time", System.currentTimeMillis());
                if (resp == null || resp.pushList == null) {
                    return;
                }
                for (TAppResource app : resp.pushList) {
                    context.getContentResolver().delete(DataProvider.pushCacheUri, "pushId = ?",
                            new String[] {app.resourceId});
                    ContentValues values = new ContentValues();
                    values.put("pushId", app.resourceId);
                    values.put("resourceId", app.resourceId);
                    values.put("title", app.name);
                    values.put("subtitle", app.description);
                    values.put("iconUrl", app.iconUrl);
                    values.put("downUrl", app.downloadUrl);
                    values.put("packageName", app.packageName);
                    context.getContentResolver().insert(DataProvider.pushCacheUri, values);
                }
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    public void regularUpdate() {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                server.regularUpdate(userInfo, new TRegularUpdateReq());
                prefs.setLongValue("last_regular_update_time", System.currentTimeMillis());
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    /**
     * Counts the themes, wallpapers and live wallpapers published since the last count.
     */
    public void getNewCount() {
        final long since = prefs.getLongValue("last_get_new_count_time");
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                Map<String, Integer> counts = StoreManager.getInstance(context).countNew(server, userInfo, since);
                for (Map.Entry<String, Integer> count : counts.entrySet()) {
                    prefs.setIntValue(count.getKey(), prefs.getIntValue(count.getKey()) + count.getValue());
                }
                prefs.setLongValue("last_get_new_count_time", System.currentTimeMillis());
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    /**
     * Stores the game ads (the server's apps of column 2) in app_cache for the game folder's
     * GameActivity.
     */
    public void fetchGames() {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                List<TAppResource> games = server.getAppList(userInfo, 2, 0, 6);
                context.getContentResolver().delete(DataProvider.appCacheUri, "column = 2", null);
                for (TAppResource game : games) {
                    ContentValues values = new ContentValues();
                    values.put("appId", game.resourceId);
                    values.put("column", 2);
                    values.put("name", game.name);
                    values.put("packageName", game.packageName);
                    values.put("version", game.version);
                    values.put("size", String.valueOf(game.size));
                    values.put("iconUrl", game.iconUrl);
                    values.put("appUrl", game.downloadUrl);
                    values.put("description", game.description);
                    values.put("localTime", System.currentTimeMillis());
                    context.getContentResolver().insert(DataProvider.appCacheUri, values);
                }
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    /**
     * Loads the image at url (kept under LiveStore/icons once fetched) on the SDK's executor.
     */
    public void loadImage(final String url, final ImageListener listener) {
        ThreadPools.getDefaultExecutor().submit(new Runnable() {
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory(), "LiveStore/icons/"
                        + Integer.toHexString(url.hashCode()));
                try {
                    if (!file.isFile()) {
                        file.getParentFile().mkdirs();
                        InputStream in = new URL(url).openStream();
                        try {
                            Files.copy(in, file.toPath());
                        } finally {
                            in.close();
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap == null) {
                        file.delete();
                        listener.onErr();
                    } else {
                        listener.getImageSucc(url, new BitmapDrawable(context.getResources(), bitmap));
                    }
                } catch (IOException e) {
                    listener.onErr();
                }
            }
        });
    }

    /**
     * Requests the city's weather for the next days through the SDK's weather requests.
     */
    public void getWeather(String cityId, String language, int days, int hours, WeatherListener listener) {
        WeatherAnswer answer = new WeatherAnswer(listener);
        EventCenter.getInstance().register(answer);
        WeatherNetManagerHolder.getInstance().requestWeather(cityId, 0, 0, days, hours, answer, false);
    }

    /**
     * Hands the weather request's answer (the event tagged with it) to its listener.
     */
    public static class WeatherAnswer {
        private final WeatherListener listener;

        WeatherAnswer(WeatherListener listener) {
            this.listener = listener;
        }

        public void onEvent(WeatherEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.getWeatherSucc(event.getWeather());
            }
        }

        public void onEvent(WeatherNotFoundEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.onErr();
            }
        }
    }
}
