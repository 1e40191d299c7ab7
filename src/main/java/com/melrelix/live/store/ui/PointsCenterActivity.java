package com.melrelix.live.store.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;

/**
 * The points centre: the user's points.
 */
public class PointsCenterActivity extends BaseActvity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(this, "layout", "nq_points_center"));
        findViewById(ResourceUtil.getResId(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(ResourceUtil.getResId(this, "id", "current_point"))).setText(
                ResourceUtil.getString(this, "nq_current_points",
                        PrefsHelper.getInstance(this).getIntValue("user_points")));
    }
}
