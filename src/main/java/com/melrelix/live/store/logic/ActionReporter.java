package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.net.ServerRequest;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.listener.ConsumeThemeListener;
import com.melrelix.livesdk.modules.app.AppInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsChangeInfo;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

/**
 * The store's actions on its resources: the user's points (the server's balance) and those a
 * theme costs, paid through the server, and the reports of what the user did with a resource
 * (rows of store_stat until report() uploads them).
 */
public class ActionReporter {

    private static ActionReporter instance;
    private final Context context;

    private ActionReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActionReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ActionReporter(context);
        }
        return instance;
    }

    /**
     * Pays the theme's points (its consumepoints) through the server; the user's balance that
     * the answer carries is kept as user_points.
     */
    public void consumeTheme(final String themeId, final ConsumeThemeListener listener) {
        final TPointsChangeInfo change = new TPointsChangeInfo();
        change.resourceId = themeId;
        change.scene = "2000";
        change.trackId = "";
        change.clientTime = System.currentTimeMillis();
        Cursor c = context.getContentResolver().query(DataProvider.themeCacheUri, new String[] {"consumepoints"},
                "themeId = ?", new String[] {themeId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                change.points = c.getInt(0);
            }
            c.close();
        }
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                TConsumePointsResp resp = server.consumePointsNew(userInfo, change);
                if (resp.pointsInfo != null) {
                    PrefsHelper.getInstance(context).setIntValue("user_points", resp.pointsInfo.totalPoints);
                }
                listener.onResponse(resp);
            }

            @Override
            protected void onError() {
                listener.onErr();
            }
        }.submit();
    }

    /**
     * Keeps the user's balance on the server as user_points.
     */
    public void fetchPoints() {
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                PrefsHelper.getInstance(context).setIntValue("user_points", server.getPoints(userInfo).totalPoints);
            }

            @Override
            protected void onError() {
            }
        }.submit();
    }

    /**
     * Stores the report that the theme's points were paid.
     */
    public void reportConsumed(String themeId) {
        ContentValues values = new ContentValues();
        values.put("desc", "consumed");
        values.put("resourceId", themeId);
        values.put("scene", "2000");
        values.put("time", System.currentTimeMillis());
        context.getContentResolver().insert(DataProvider.storeStatUri, values);
    }

    /** Stores the report that an ad's app began to download (its download id) or was opened. */
    public void reportDownload(AppInfo app, long downloadId, String extra) {
        store("download|" + downloadId + "|" + extra, app.getId());
    }

    public void reportLaunch(AppInfo app) {
        store("launch", app.getId());
    }

    private void store(String desc, String resourceId) {
        ContentValues values = new ContentValues();
        values.put("desc", desc);
        values.put("resourceId", resourceId);
        values.put("time", System.currentTimeMillis());
        context.getContentResolver().insert(DataProvider.storeStatUri, values);
    }

    /**
     * Uploads the stored action reports.
     */
    public void report() {
        StatReporter.getInstance(context).uploadLog(2, null);
    }
}
