package com.melrelix.live.store.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.module.ListItem;

/**
 * A theme's detail (action com.melrelix.live.ThemeDetail, extra themeId): its name and its
 * download state, which downloads (paying its points first) or applies it.
 */
public class ThemeDetailActivity extends BaseActvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "nq_resource_detail_activity"));
        findViewById(ResourceUtil.getResId(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ListItem theme = getResource();
        if (theme == null) {
            finish();
            return;
        }
        ((TextView) findViewById(ResourceUtil.getResId(this, "id", "title"))).setText(theme.getName());
        ((AsyncImageView) findViewById(ResourceUtil.getResId(this, "id", "iv_preview"))).loadImage(null, null,
                ResourceUtil.getResId(this, "drawable", "nq_load_detail_default"));
        ((DownloadStateView) findViewById(ResourceUtil.getResId(this, "id", "download_layout"))).setup(theme,
                getDownloadType(), new Handler(), null);
    }

    protected ListItem getResource() {
        return ThemeManager.getInstance(this).getTheme(getIntent().getStringExtra("themeId"));
    }

    /** DownloadStateView's download type of the resource. */
    protected int getDownloadType() {
        return 2;
    }
}
