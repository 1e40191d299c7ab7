/*
 * Shows the detail screen of one live wallpaper. When the intent carries the LiveWallpaperDetail
 * action, onCreate looks the wallpaper up by id in LiveWallpaperManager; otherwise it takes it
 * from the serialized "liveWallpaper" extra. showDetail, run from onResume and from refreshDetail,
 * fills the preview, badge, size and download count and binds the footer, and the footer applies
 * the wallpaper in onPause. onWallpaperLoaded and onErr hand their work to the UI thread, so they
 * can be called from any thread.
 */
package com.melrelix.live.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.BaseActvity;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.FormatUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.StoreCallbacks;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.module.LiveWallpaper;

public class LiveWallpaperDetailActivity extends BaseActvity implements OnClickListener, StoreCallbacks.WallpaperListener {
    private LiveWallpaper wallpaper;
    private ImageView backButton;
    private AsyncImageView previewImage;
    private ProgressBar loadingBar;
    private ImageView topLeftBadge;
    private ImageView bottomImage;
    private TextView sizeText;
    private TextView downTimesText;
    private RelativeLayout downTimesLayout;
    private RelativeLayout sizeLayout;
    private LiveWallpaperDetailFooter footer;

    /**
     * Only "from_fragment" keeps the badge logic running; any other value, or none, hides the
     * badge, the bottom image and the size and download-count rows.
     */
    private String resourceFrom;
    private int showItem;
    /**
     * Read once at the end of onCreate, and a value of 1 makes showDetail show a badge. It is not
     * read again after clearNewStatus, so later resumes of this instance still show the badge.
     */
    private int wallpaperStatus;
    private boolean fromPush;
    private boolean fromDaily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResId(getApplication(), "layout", "nq_live_wallpaper_detail_activity"));
        TextView tilTextView=(TextView) this.findViewById(ResourceUtil.getResId(getApplication(), "id", "title"));
        tilTextView.setText(ResourceUtil.getResId(getApplication(), "string", "nq_liveWallpaper_detail"));

        fromDaily = getIntent().getBooleanExtra("from_daily", false);
        fromPush = getIntent().getBooleanExtra("from_push", false);
        resourceFrom = getIntent().getStringExtra("resource_from");

        initViews();
        initListeners();

        // With the action, the id is looked up right away and the detail is drawn during onCreate.
        // Otherwise the extra is used and the first draw happens in onResume.
        if ("com.melrelix.live.LiveWallpaperDetail".equals(getIntent().getAction())) {
            String mLiveWallpaperId = getIntent().getStringExtra("liveWallpaperId");
           if (!TextUtils.isEmpty(mLiveWallpaperId)) {
               Logger.debug("action liveWallpaperId = " + getIntent().getStringExtra("liveWallpaperId"));
               loadWallpaper(mLiveWallpaperId);
           } else {
               Logger.info("liveWallpaperId is null in intent");
           }
        } else {
            wallpaper = (LiveWallpaper) getIntent().getSerializableExtra("liveWallpaper");
            if (wallpaper == null) {
                Logger.info("liveWallpaper is null in intent");
            } else {
                Logger.info("liveWallpaper is " + wallpaper.toString() + " in intent");
            }
        }

        // On the action path this runs only if the lookup found the wallpaper. Because
        // loadWallpaper has already drawn once, that first draw saw wallpaperStatus as 0 and
        // showed no badge until onResume draws again.
        if (wallpaper != null) {
            wallpaperStatus = LiveWallpaperManager.getInstance(getApplication()).getWallpaperStatus(wallpaper.getId());
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(ResourceUtil.getResId(getApplication(), "id", "iv_back"));
        previewImage = (AsyncImageView) findViewById(ResourceUtil.getResId(getApplication(), "id", "iv_preview"));
        loadingBar = (ProgressBar) findViewById(ResourceUtil.getResId(getApplication(), "id", "loading"));
        topLeftBadge = (ImageView) findViewById(ResourceUtil.getResId(getApplication(), "id", "iv_left_top"));
        bottomImage = (ImageView) findViewById(ResourceUtil.getResId(getApplication(), "id", "iv_bottom"));
        sizeText = (TextView) findViewById(ResourceUtil.getResId(getApplication(), "id", "tv_size"));
        downTimesText = (TextView) findViewById(ResourceUtil.getResId(getApplication(), "id", "tv_down_times"));
        downTimesLayout = (RelativeLayout) findViewById(ResourceUtil.getResId(getApplication(), "id", "rl_down_times"));
        sizeLayout = (RelativeLayout) findViewById(ResourceUtil.getResId(getApplication(), "id", "rl_size"));

        footer = (LiveWallpaperDetailFooter) findViewById(ResourceUtil.getResId(getApplication(), "id", "rl_footer"));
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * When nothing is found for the id, the field stays null and every later showDetail draws
     * nothing.
     */
    private void loadWallpaper(String liveWallpaperId) {
        wallpaper = LiveWallpaperManager.getInstance(this).getWallpaper(liveWallpaperId);
        if (wallpaper != null) {
            refreshDetail();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getResId(getApplication(), "id", "iv_back")) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        footer.applyWallpaper();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDetail();
    }

    /**
     * Does nothing while wallpaper is null. It needs at least one preview path and one preview
     * URL, since it reads index 0 of both lists.
     */
    private void showDetail() {
        if (wallpaper != null) {
            Logger.verbose("LiveWallpaperDetailActivity.onResume action=" + getIntent().getAction());
            if (wallpaper.getName() != null && !TextUtils.isEmpty(wallpaper.getName())) {
                TextView tilTextView=(TextView) this.findViewById(ResourceUtil.getResId(getApplication(), "id", "title"));
                tilTextView.setText(wallpaper.getName());
            }

            previewImage.loadImage(wallpaper.getPreviewPaths().get(0), wallpaper.getPreviewUrls().get(0), loadingBar,
            		ResourceUtil.getResId(getApplication(), "drawable", "nq_load_detail_default"));

            if (!ClickUtil.isEqual(resourceFrom, "from_fragment")) {
                downTimesLayout.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);
                topLeftBadge.setVisibility(View.GONE);
                bottomImage.setVisibility(View.GONE);
            } else {
                if (wallpaperStatus == 1) {
                    topLeftBadge.setVisibility(View.VISIBLE);
                    // A "column" extra of 0, which is also the default, picks the new badge; any
                    // other value picks the top badge.
                    if (getIntent().getIntExtra("column", 0) == 0) {
                        topLeftBadge.setImageResource(ResourceUtil.getResId(getApplication(), "drawable", "nq_icon_badgt_new_big"));
                    } else {
                        topLeftBadge.setImageResource(ResourceUtil.getResId(getApplication(), "drawable", "nq_icon_badgt_top_big"));
                    }

                    // Clears the stored new flag so that later openings no longer get status 1
                    // from getWallpaperStatus.
                    LiveWallpaperManager.getInstance(getApplication()).clearNewStatus(wallpaper.getId());
                } else {
                    topLeftBadge.setVisibility(View.GONE);
                }
            }

            // Counts below 10 are shown as "10+": a count of 3 shows "10+" and a count of 250
            // shows "250+".
            downTimesText.setText(String.valueOf(wallpaper.getDownloadCount() < 10 ? 10 : wallpaper.getDownloadCount()) + "+");
            sizeText.setText(FormatUtil.formatSize(wallpaper.getSize()));

            // Runs on every showDetail, so the footer is bound and its listener registered again
            // on each resume.
            footer.bind(wallpaper, resourceFrom, this, topLeftBadge);
            footer.registerListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 106 with result data is read, and its "show_item" extra defaults to 0.
        if (requestCode == 106 && data != null) {
            showItem = data.getIntExtra("show_item", 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preview is released on stop, and onResume loads it again through showDetail.
        if (previewImage != null) {
            previewImage.release();
        }
    }

    @Override
	public void onErr() {
        runOnUiThread(new Runnable(){
			@Override
			public void run() {
				StatReporter.getInstance(getApplicationContext()).showToast("nq_detail_no_data");		
			}
        });
	}

    @Override
	public void onWallpaperLoaded(LiveWallpaper liveWallpaper) {
		wallpaper = liveWallpaper;
    	runOnUiThread(new Runnable(){
			@Override
			public void run() {
				refreshDetail();				
			}});
	}

    /**
     * Redraws by rerunning showDetail, which is the single place that fills the views and binds the
     * footer.
     */
    public void refreshDetail() {
    	showDetail();
    }
}
