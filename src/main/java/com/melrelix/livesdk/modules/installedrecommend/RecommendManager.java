package com.melrelix.livesdk.modules.installedrecommend;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melrelix.livesdk.modules.stat.table.NewPackageTable;

/**
 * While started, notes each newly installed package in new_package, for the recommendations that
 * follow an install.
 */
public class RecommendManager {

    private static RecommendManager instance;
    private final Context context;
    private BroadcastReceiver receiver;

    private RecommendManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One manager for the app.
     */
    public static synchronized RecommendManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RecommendManager(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    ContentValues values = new ContentValues();
                    values.put("packageName", intent.getData().getSchemeSpecificPart());
                    context.getContentResolver().insert(NewPackageTable.contentUri, values);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public synchronized void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
