/*
 * Shows the details of one color item: its name, a preview of its colors, a download count and,
 * when opened from a fragment, a new or top badge, with a footer bound to the same item. onCreate
 * inflates the layout, finds the views and wires the back button. It then takes the item from the
 * intent's serialized extra or, when that is absent but an id is given, looks it up through
 * ColorManager. Binding runs in onResume, and also through refresh after a successful lookup; the
 * preview image is released in onStop.
 */
package com.melrelix.live.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.module.ColorInfo;

/**
 * The activity of color detail showing
 */
public class ColorDetailActivity extends BaseActvity {

    private Context context;
    private ImageView backButton; // return button
    private TextView titleView; // title view
    private AsyncImageView previewImage; // center preview picture of color
    private ImageView badgeImage; // top left badge image of color
    private ImageView bottomImage; // bottom image of color
    private TextView sizeView; // size view of color
    private TextView downTimesView; // download times of color
    private RelativeLayout downTimesLayout; // download times layout
    private RelativeLayout sizeLayout; // size layout
    private ColorDetailFooter footer; // bottom footer
    private ColorInfo color;
    private String resourceFrom; // resource from

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceUtil.getResourceId(getApplication(), "layout", "nq_color_detail_activity"));
        ((TextView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "title"))).setText(ResourceUtil.getResourceId(
                getApplication(), "string", "nq_color_detail"));
        resourceFrom = getIntent().getStringExtra("resource_from");
        // Views must be found after setContentView and before setupListeners, which attaches the
        // click listener to backButton.
        bindViews();
        setupListeners();
        // Only this intent action reads the color extras; with any other action color stays null,
        // so bindColorDetail logs and returns without filling the views.
        if ("com.melrelix.live.colorDetail".equals(this.getIntent().getAction())) {
            String colorId = this.getIntent().getStringExtra("color_id");
            color = (ColorInfo) this.getIntent().getSerializableExtra("color");
            if (color == null && !TextUtils.isEmpty(colorId)) {
                loadColor(colorId);
            }
        }
    }

    /**
     * Tries ColorManager.getColor first and falls back to queryColor with the same id; when both
     * return null, color stays null and no refresh happens.
     */
    private void loadColor(String colorId) {
        if (!TextUtils.isEmpty(colorId)) {
            color = ColorManager.getInstance(context).getColor(colorId);
            if (color != null) {
                refresh();
            } else {
                color = ColorManager.getInstance(context).queryColor(colorId);
                if(color != null) {
                    refresh();
                }
            }
        }
    }

    /**
     * bind the data of color to views
     */
    protected void bindColorDetail() {
        if (color == null) {
            Logger.debug("ColorDetailActivity mColors is null");
            return;
        }
        footer.bindColor(color, resourceFrom, this, badgeImage);

        if (!TextUtils.isEmpty(color.getName())) {
            titleView.setText(color.getName());
        }

        // With no colors on the item, the preview loads an empty address with the default detail
        // drawable as placeholder instead of showing colors.
        if (ClickUtil.isEmpty(color.getColors())) {
            previewImage.loadImage("", null,
                    ResourceUtil.getResourceId(context, "drawable", "nq_load_detail_default"));
        } else {
            previewImage.setColors(color.getColors());
        }
        // The count shown never drops below 10: 3 downloads show "10+" and 250 show "250+".
        downTimesView.setText(String.valueOf(color.getDownloadCount() >= 10 ? color.getDownloadCount()
                : 10)
                + "+");
        sizeLayout.setVisibility(View.GONE);
        // Only items opened with resource_from "from_fragment" show the download count and may
        // show a badge; every other source hides the count, the badge and the bottom image.
        if (ClickUtil.isEqual(resourceFrom, "from_fragment")) {
            downTimesLayout.setVisibility(View.VISIBLE);
            badgeImage.setVisibility(View.VISIBLE);
            // A flag of 1 picks the badge from the column extra (0, which is also the default,
            // gives the new badge; any other value gives the top badge), and then resetNewFlag is
            // called for this id.
            if (ColorManager.getInstance(this).getColorFlag((color.getId())) == 1) {
                badgeImage.setVisibility(View.VISIBLE);
                if (getIntent().getIntExtra("column", 0) == 0)
                    badgeImage.setImageResource(ResourceUtil.getResourceId(context, "drawable", "nq_icon_badgt_new_big"));
                else
                    badgeImage.setImageResource(ResourceUtil.getResourceId(context, "drawable", "nq_icon_badgt_top_big"));
                ColorManager.getInstance(context).resetNewFlag(color.getId());
            } else {
                badgeImage.setVisibility(View.GONE);
            }
        } else {
            downTimesLayout.setVisibility(View.GONE);
            badgeImage.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "iv_back"));
        titleView = (TextView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "title"));
        previewImage = (AsyncImageView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "iv_preview"));
        badgeImage = (ImageView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "iv_left_top"));
        bottomImage = (ImageView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "iv_bottom"));
        sizeView = (TextView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "tv_size"));
        downTimesView = (TextView) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "tv_down_times"));
        downTimesLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "rl_down_times"));
        sizeLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "rl_size"));
        footer = (ColorDetailFooter) findViewById(ResourceUtil.getResourceId(getApplication(), "id", "rl_footer"));
    }

    private void setupListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the views each time the activity comes to the foreground, including right after
        // onCreate.
        bindColorDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the preview's image once the activity is no longer visible; the next onResume
        // binds the detail again, which reloads the preview.
        if (previewImage != null) {
            previewImage.releaseImage();
        }
    }

    public void refresh() {
        bindColorDetail();
    }
}
