/*
 * Shows the download state of one store item (a color, wallpaper, theme or live wallpaper) as
 * either a state icon or a circular progress view, and starts downloads or applies items when
 * tapped. setup stores the item, type, handler and optional top view, finds the two child views,
 * computes the current state and registers with the item's manager for change callbacks. The
 * manager later calls onStatusChanged, which re-reads the state on the UI thread through
 * refreshState. getStatus turns each manager's own status code into four view states, which
 * refreshState draws and onClick acts on. Themes that cost points go through a confirm dialog and
 * a points-consume request before taking the same download path.
 */
package com.melrelix.live.store.ui;

import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.net.StatReporter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TConsumePointsResp;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.fragment.StoryMainACTF;
import com.melrelix.live.store.listener.ConsumeThemeListener;
import com.melrelix.live.store.logic.ActionReporter;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.RefreshCallback;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.ColorInfo;
import com.melrelix.live.store.module.LiveWallpaper;
import com.melrelix.live.store.module.ListItem;
import com.melrelix.live.store.module.Theme;
import com.melrelix.live.store.module.Wallpaper;

/**
 * 为颜色、壁纸、主题、动态壁纸等商品提供下载状态显示的界面
 * */
@SuppressLint("NewApi")
public class DownloadStateView extends LinearLayout implements View.OnClickListener, RefreshCallback {
    private static final String TAG = DownloadStateView.class.getSimpleName();
    private ImageView stateIcon;
    private CircleProgressDownloadView progressView;
    /**
     * Chooses both the manager and the cast of item: 0 is ColorInfo, 1 Wallpaper, 2 Theme and 3
     * LiveWallpaper; other values hit only empty default branches.
     */
    private int downloadType;
    private ListItem item;
    /**
     * Receives message 12 after an observed download completes and message 10 after a successful
     * apply, and runs the UI work from the consume callbacks.
     */
    Handler handler;
    /**
     * Result of the last getStatus call; it stays null until setup runs refreshState, and
     * registerObserver does nothing while it is null.
     */
    private DownloadStatus status;

    private int lastStatusCode = -1;

    private Context context;

    /**
     * Hidden when a download observed by this view completes; it may be null.
     */
    View topView;

    /**
     * View-level state as mapped by getStatus; the byte counts are filled only while a wallpaper,
     * theme or live wallpaper is downloading.
     */
    private class DownloadStatus {
        public int statusCode;
        public long downloadedBytes;
        public long totalBytes;
    }

    public DownloadStateView(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DownloadStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The order matters: child views must be found before refreshState draws into them, and
     * refreshState must set status before registerObserver reads it.
     */
    public void setup(ListItem item, int downloadType, Handler handler, View topView) {
        this.downloadType = downloadType;
        this.item = item;
        this.handler = handler;
        this.topView = topView;

        findViews();

        refreshState(false);

        setOnClickListener(this);

        registerObserver();
    }

    /**
     * Registers only when a state exists and the item is not already downloaded; colors (type 0)
     * have no observer, so they are refreshed by hand in onClick. This method runs again on every
     * attach, so a recycled row registers once more when it is shown again.
     */
    private void registerObserver() {
        if (item == null || status == null || status.statusCode == 1)
            return;
        switch (downloadType) {
            case 1:
                WallpaperManager.getInstance(getContext()).registerDownloadObserver((Wallpaper) item, this);
                break;
            case 2:
                ThemeManager.getInstance(getContext()).registerDownloadObserver((Theme) item, this);
                break;
            case 3:
                LiveWallpaperManager.getInstance(getContext()).registerDownloadObserver((LiveWallpaper) item, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
    }

    /**
     * Pairs with the registration in registerObserver by unregistering this view from the same
     * manager for the same item, so a detached view no longer gets callbacks.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (item == null)
            return;
        switch (downloadType) {
            case 1:
                WallpaperManager.getInstance(getContext()).unregisterDownloadObserver((Wallpaper) item, this);
                break;
            case 2:
                ThemeManager.getInstance(getContext()).unregisterDownloadObserver((Theme) item, this);
                break;
            case 3:
                LiveWallpaperManager.getInstance(getContext()).unregisterDownloadObserver((LiveWallpaper) item, this);
                break;
            default:
                break;
        }
    }

    /**
     * Both ids are looked up by name at runtime; they must exist among this layout's children
     * because refreshState uses the results without null checks.
     */
    private void findViews() {
        stateIcon = (ImageView) findViewById(ResourceUtil.getIdentifier(context, "id", "downState"));
        progressView = (CircleProgressDownloadView) findViewById(ResourceUtil.getIdentifier(context, "id", "progressView"));
    }

    /**
     * callFromObsesrver is true when called from onStatusChanged or the delayed color refresh;
     * only then does a completed download notify the manager, hide topView and send message 12, so
     * the first draw in setup does not trigger these side effects.
     */
    private void refreshState(boolean callFromObsesrver) {
        status = getStatus();

        if (status.statusCode != lastStatusCode) {
            lastStatusCode = status.statusCode;
        }

        Logger.debug(TAG, "statusCode=" + status.statusCode + ",downloadedBytes=" + status.downloadedBytes + ",totalBytes" + status.totalBytes);

        switch (status.statusCode) {
            case 0:// in use, show current.
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageDrawable(ResourceUtil.getDrawable(context, "nq_current_icon"));
                break;
            case 1:// download complete
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageDrawable(ResourceUtil.getDrawable(context, "nq_downloadcomplete_icon"));
                // On completion the view drops its manager registration through the one-argument
                // unregister call, because a finished item needs no more progress updates.
                switch (downloadType) {
                    case 0:
                        ColorManager cm = ColorManager.getInstance(context);
                        if (callFromObsesrver)
                            cm.onDownloadCompleted(((ColorInfo) item).getId());
                        break;
                    case 1:
                        WallpaperManager wm = WallpaperManager.getInstance(getContext());
                        wm.unregisterDownloadObserver((Wallpaper) item);
                        if (callFromObsesrver)
                            wm.onDownloadCompleted(((Wallpaper) item).getId());
                        break;
                    case 2:
                        ThemeManager tm = ThemeManager.getInstance(getContext());
                        tm.unregisterDownloadObserver((Theme) item);
                        if (callFromObsesrver)
                            tm.onDownloadCompleted(((Theme) item).getId());
                        break;
                    case 3:
                        LiveWallpaperManager lm = LiveWallpaperManager.getInstance(getContext());
                        lm.unregisterDownloadObserver((LiveWallpaper) item);
                        if (callFromObsesrver)
                            lm.onDownloadCompleted(((LiveWallpaper) item).getId());
                        break;
                }
                // This is reached only on a change seen after setup, so a row that is already
                // downloaded when first shown does not send message 12.
                if (callFromObsesrver) {

                    if (topView != null) {
                        topView.setVisibility(View.GONE);
                    }

                    handler.sendEmptyMessage(12);
                }
                break;
            case 2:// downloadable (a reused row may show another state's icon)
                progressView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageDrawable(ResourceUtil.getDrawable(context, "nq_download_icon"));
                break;
            case 3:// downloading
                progressView.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
                // Progress is drawn only when the byte counts are consistent; colors never copy
                // byte counts, so totalBytes stays 0 and no progress is set for them.
                if (status.totalBytes > 0 && status.downloadedBytes >= 0 && status.downloadedBytes <= status.totalBytes) {
                    // Example: 512 of 1024 bytes gives (512.01 / 1024) * 100 = 50.0009, which
                    // becomes 50; 50 of 1024 gives 4.88, which becomes 4 and is skipped; 1024 of
                    // 1024 gives just over 100, which becomes 100 and shows the success toast.
                    int percentage = (int) ((status.downloadedBytes + 0.01) / status.totalBytes * 100);
                    Logger.debug(TAG, "percentage:" + percentage);
                    // very small progress values are not drawn
                    if (percentage > 7)
                        progressView.setProgress(percentage);
                    if (percentage == 100) {
                        // 显示下载成功消息.
                        StatReporter.getInstance(getContext()).showToast("nq_label_download_success");
                    }
                }
                break;
        }
    }

    /** Maps the manager's download state to the view state: 0 in use, 1 downloaded, 2 downloadable, 3 downloading. */
    private DownloadStatus getStatus() {
        // The int field starts at 0, so an unknown downloadType or a manager code outside -1 to 4
        // reads as state 0, "in use".
        DownloadStatus status = new DownloadStatus();
        switch (downloadType) {
            case 0:
                ColorInfo cinfo = (ColorInfo) item;
                ColorManager.Status cs = ColorManager.getInstance(context).getStatus(cinfo);
                // Manager codes -1 and 0 both map to downloadable, and 1 and 2 both map to
                // downloading; the same mapping is repeated for each manager below.
                switch (cs.statusCode) {
                    case -1:
                    case 0:
                        status.statusCode = 2;
                        break;
                    case 1:
                    case 2:
                        status.statusCode = 3;
                        break;
                    case 3:
                        status.statusCode = 1;
                        break;
                    case 4:
                        status.statusCode = 0;
                        break;
                }
                break;
            case 1:
                Wallpaper wallpaper = (Wallpaper) item;
                WallpaperManager.Status ws = WallpaperManager.getInstance(context).getStatus(wallpaper);
                switch (ws.statusCode) {
                    case -1:
                    case 0:
                        status.statusCode = 2;
                        break;
                    case 1:
                    case 2:
                        status.statusCode = 3;
                        // Byte counts are copied only in the downloading case, because
                        // refreshState uses them only there to compute the percentage.
                        status.totalBytes = ws.totalBytes;
                        status.downloadedBytes = ws.downloadedBytes;
                        break;
                    case 3:
                        status.statusCode = 1;
                        break;
                    case 4:
                        status.statusCode = 0;
                        break;
                }
                break;
            case 2:
                Theme theme = (Theme) item;
                ThemeManager.Status ts = ThemeManager.getInstance(context).getStatus(theme);
                switch (ts.statusCode) {
                    case -1:
                    case 0:
                        status.statusCode = 2;
                        break;
                    case 1:
                    case 2:
                        status.statusCode = 3;
                        status.totalBytes = ts.totalBytes;
                        status.downloadedBytes = ts.downloadedBytes;
                        break;
                    case 3:
                        status.statusCode = 1;
                        break;
                    case 4:
                        status.statusCode = 0;
                        break;
                }
                break;
            case 3:
                LiveWallpaper lwp = (LiveWallpaper) item;
                LiveWallpaperManager.Status lws = LiveWallpaperManager.getInstance(context).getStatus(lwp);
                switch (lws.statusCode) {
                    case -1:
                    case 0:
                        status.statusCode = 2;
                        break;
                    case 1:
                    case 2:
                        status.statusCode = 3;
                        status.totalBytes = lws.totalBytes;
                        status.downloadedBytes = lws.downloadedBytes;
                        break;
                    case 3:
                        status.statusCode = 1;
                        break;
                    case 4:
                        status.statusCode = 0;
                        break;
                }
                break;
        }

        return status;
    }

    /**
     * The manager may call this from any thread, so the refresh is posted to this view's queue,
     * where it touches views on the UI thread and passes true to enable the completion side
     * effects.
     */
    @Override
    public void onStatusChanged() {
        post(new Runnable() {

            @Override
            public void run() {
                refreshState(true);
            }
        });
    }

    private Dialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Builds the point-cost confirmation: it shows the stored user_points value and the cost, and
     * the download button is the only path into consumeTheme.
     */
    private void showConsumeDialog(int consumePoint) {

        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getIdentifier(getContext(), "layout", "nq_consume_theme_confirm"), null);

        TextView currentTv = (TextView) view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "current_point"));
        int curPoint = PrefsHelper.getInstance(getContext()).getIntValue("user_points");
        currentTv.setText(ResourceUtil.getString(getContext(), "nq_current_points", Integer.valueOf(curPoint)));

        TextView consumeTv = (TextView) view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "consume_point"));
        consumeTv.setText(ResourceUtil.getString(getContext(), "nq_consume_theme_confirm_msg", Integer.valueOf(consumePoint)));

        view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "cancel")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "download")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The consume request is started before the dialog is dismissed, and its loading
                // dialog then replaces this confirmation on screen.
                consumeTheme(getContext());
                dialog.dismiss();
            }
        });

        // dialog is kept in a field so that the two button listeners above can dismiss it; it can
        // also be dismissed by touching outside it.
        dialog = new Dialog(getContext(), ResourceUtil.getIdentifier(getContext(), "style", "translucent"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The loading dialog cannot be cancelled; only the consume callbacks' dismissLoadingDialog
     * calls remove it.
     */
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(ResourceUtil.getIdentifier(getContext(), "string", "nq_label_loading")));
        progressDialog.setProgress(1);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissLoadingDialog() {
        progressDialog.dismiss();
    }

    /**
     * Sends the consume request for the theme id and handles the result: respCode 0 shows a
     * success toast and downloads, 1 downloads without the toast, and any other code shows
     * ConsumeFailDialog.
     */
    private void consumeTheme(final Context context) {
        showLoadingDialog();

        ActionReporter.getInstance(context).consumeTheme(((Theme) item).getId(), new ConsumeThemeListener() {

            @Override
            public void onResponse(final TConsumePointsResp response) {
                dismissLoadingDialog();
                int code = response.respCode;
                Logger.info("jdx", "consumeTheme code=" + code);
                if (code == 0) {
                    // The UI work and the download start are posted to handler, and the loading
                    // dialog is dismissed directly inside the callback.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            StatReporter.getInstance(context).showToast("nq_consume_succ");
                            startThemeDownload(context);
                        }
                    });

                    // This report is sent at once from the callback, not inside the posted
                    // runnable, so it can run before the download starts.
                    ActionReporter.getInstance(context).reportConsumed(((Theme) item).getId());
                }

                else if (code == 1) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            startThemeDownload(context);
                        }
                    });
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ConsumeFailDialog dialog = new ConsumeFailDialog(context, ResourceUtil.getIdentifier(context, "style", "translucent"), ((Theme) item).getId());
                            dialog.show();
                        }
                    });
                }
            }

            // A failed request only dismisses the loading dialog and shows the no-network toast;
            // no download is started.
            @Override
            public void onErr() {
                dismissLoadingDialog();
                Logger.info("jdx", "consumeTheme onEr");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        StatReporter.getInstance(getContext()).showToast("nq_update_nonetwork");
                    }
                });
            }
        });

    }

    /**
     * The "start download" toast appears only when downloadTheme returns an id, but the observer
     * is registered in every case so later status changes still reach this view.
     */
    private void startThemeDownload(Context context) {
        ThemeManager tm = ThemeManager.getInstance(context);
        Long downloadId = tm.downloadTheme((Theme) item);

        if (downloadId != null)
            StatReporter.getInstance(getContext()).showToast("nq_start_download");

        tm.registerDownloadObserver((Theme) item, this);
    }

    /**
     * Only state 1 (apply) and state 2 (download) react to a tap; taps in state 0 (in use) or
     * state 3 (downloading) do nothing.
     */
    @Override
    public void onClick(View v) {
        boolean applyOk = false;

        switch (status.statusCode) {
            case 1:
                switch (downloadType) {
                    case 0:
                        ColorManager cm = ColorManager.getInstance(context);
                        applyOk = cm.applyColor((ColorInfo) item);
                        break;
                    case 1:
                        WallpaperManager wm = WallpaperManager.getInstance(context);
                        // When launchSource is 2, the wallpaper goes through setWallpaper with
                        // true instead of applyWallpaper.
                        if (StoryMainACTF.launchSource == 2) {
                            applyOk = wm.setWallpaper((Wallpaper) item, true);
                        } else
                            applyOk = wm.applyWallpaper((Wallpaper) item);
                        break;
                    case 2:
                        ThemeManager tm = ThemeManager.getInstance(context);
                        applyOk = tm.applyTheme((Theme) item);
                        break;
                    case 3:
                        LiveWallpaperManager lm = LiveWallpaperManager.getInstance(context);
                        applyOk = lm.applyLiveWallpaper((LiveWallpaper) item);
                        break;
                }

                // Message 10 is sent only for a successful apply, and only when a handler was
                // given.
                if (applyOk && handler != null)
                    handler.sendEmptyMessage(10);
                break;
            case 2:

                switch (downloadType) {
                    case 0:
                        ColorManager cm = ColorManager.getInstance(context);
                        cm.downloadColor((ColorInfo) item);
                        // 显示下载成功消息.
                        StatReporter.getInstance(getContext()).showToast("nq_label_download_success");
                        // Colors have no download observer, so the success toast is shown at once
                        // and the state is re-read after 300 ms with true, so that a completed
                        // color still gets onDownloadCompleted.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                refreshState(true);
                            }
                        }, 300);
                        break;
                    case 1:
                        WallpaperManager wm = WallpaperManager.getInstance(context);
                        Long downloadId = wm.downloadWallpaper((Wallpaper) item);
                        if (downloadId != null)
                            StatReporter.getInstance(getContext()).showToast("nq_start_download");
                        wm.registerDownloadObserver((Wallpaper) item, this);
                        break;
                    case 2:
                        // Themes with consume type 2 need points: there is no dialog without a
                        // network, and with a network the confirmation decides whether
                        // consumeTheme runs.
                        if (((Theme) item).getConsumeType() == 2) {// need consume
                            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                                StatReporter.getInstance(getContext()).showToast("nq_nonetwork");
                            } else {
                                showConsumeDialog(((Theme) item).getConsumePoints());
                            }
                        } else {
                            startThemeDownload(getContext());
                        }

                        break;
                    case 3:
                        LiveWallpaperManager lm = LiveWallpaperManager.getInstance(context);
                        Long lwid = lm.downloadLiveWallpaper((LiveWallpaper) item);
                        if (lwid != null)
                            StatReporter.getInstance(getContext()).showToast("nq_start_download");
                        lm.registerDownloadObserver((LiveWallpaper) item, this);
                        break;
                }
                break;
        }
    }
}
