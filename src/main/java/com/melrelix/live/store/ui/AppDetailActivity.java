package com.melrelix.live.store.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.net.ServerRequest;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;
import com.melrelix.livesdk.modules.app.AppInfo;

/**
 * An app's detail (action com.melrelix.live.AppDetail, extra appId: the store widget's app icons,
 * the game screen's icon), in the game screen's layout: the server's app of that id, its icon,
 * name and description, and its download through the store's AppManager.
 */
public class AppDetailActivity extends BaseActvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "nq_game_detail"));
        findViewById(ResourceUtil.getResId(this, "id", "btn_change")).setVisibility(View.GONE);
        final String appId = getIntent().getStringExtra("appId");
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                final AppInfo app = new AppInfo(server.getAppDetail(userInfo, appId), AppDetailActivity.this);
                runOnUiThread(new Runnable() {
                    public void run() {
                        show(app);
                    }
                });
            }

            @Override
            protected void onError() {
                StatReporter.getInstance(AppDetailActivity.this).showToast("nq_detail_no_data");
            }
        }.submit();
    }

    private void show(final AppInfo app) {
        ((AsyncImageView) findViewById(ResourceUtil.getResId(this, "id", "iv_icon"))).loadImage(null,
                app.getIconUrl(), ResourceUtil.getResId(this, "drawable", "nq_icon_default"));
        ((TextView) findViewById(ResourceUtil.getResId(this, "id", "tv_name"))).setText(app.getName());
        ((TextView) findViewById(ResourceUtil.getResId(this, "id", "tv_intro"))).setText(app.getDescription());
        findViewById(ResourceUtil.getResId(this, "id", "btn_download")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppManager.getInstance(AppDetailActivity.this).downloadApp(app);
            }
        });
    }
}
