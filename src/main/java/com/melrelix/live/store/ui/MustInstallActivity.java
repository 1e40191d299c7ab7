package com.melrelix.live.store.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.listener.AppListener;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.livesdk.modules.app.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The must-install apps (the server's recommended apps, column 1), shown once when the store is
 * left on Wi-Fi; a tap downloads one.
 */
public class MustInstallActivity extends BaseActvity {

    private final List<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "nq_must_install"));
        PrefsHelper.getInstance(this).setBooleanValue("must_install_entered", true);
        findViewById(ResourceUtil.getResId(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        final ListView list = (ListView) findViewById(ResourceUtil.getResId(this, "id", "list"));
        AppManager.getInstance(this).getAdvertisementList(1, 10, new AppListener() {
            public void onAppListLoaded(List<AppInfo> loaded) {
                apps.addAll(loaded);
                List<String> names = new ArrayList<String>();
                for (AppInfo app : loaded) {
                    names.add(app.getName());
                }
                list.setAdapter(new ArrayAdapter<String>(MustInstallActivity.this,
                        android.R.layout.simple_list_item_1, names));
            }

            public void onErr() {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppManager.getInstance(MustInstallActivity.this).downloadApp(apps.get(position));
            }
        });
    }
}
