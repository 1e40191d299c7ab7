/*
 * Shows the download, progress, apply and delete controls of a live wallpaper detail screen,
 * switching them according to the wallpaper's download status. bind() must run first: it stores
 * the wallpaper, activity and top view, looks up the child views, draws the initial state and
 * wires the click listeners. refreshState() reads a DownloadInfo snapshot from
 * LiveWallpaperManager and sets visibility, labels and progress from its statusCode. onClick reads
 * the same snapshot to decide whether to start a download, use the wallpaper, or open a delete
 * dialog. Status callbacks, registered by registerListener() or after a download starts, reach
 * onStatusChanged(), which re-runs refreshState() through post().
 */
package com.melrelix.live.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.FormatUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.RefreshCallback;
import com.melrelix.live.store.module.LiveWallpaper;

public class LiveWallpaperDetailFooter extends RelativeLayout implements View.OnClickListener, RefreshCallback {

    private LiveWallpaper wallpaper;
    /**
     * Used only to log a status once per change; starting at -1 means the first refresh logs
     * unless its status is also -1.
     */
    int lastStatusCode = -1;

    private ImageButton downloadButton;
    private LinearLayout applyLayout;
    private TextView downloadText;
    private ProgressBar progressBar;
    private ImageButton applyButton;
    private ImageButton deleteButton;
    private TextView deleteInfoText;
    /**
     * Built anew by each showDeleteDialog() call and null before the first one, so the cancel and
     * ok handlers check it.
     */
    private Dialog deleteDialog;
    /**
     * Hidden once a download in status 1 reaches 100 percent.
     */
    View topView;
    private View dividerLine;
    private View deleteLayout;

    public LiveWallpaperDetailFooter(Context context) {
        super(context);
    }

    public LiveWallpaperDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWallpaperDetailFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Activity parentActivity;

    /**
     * A null wallpaper makes this a no-op, leaving every view field null. initViews() must come
     * before refreshState(), which writes to those views. With from equal to "from_fragment", the
     * delete row and divider are hidden and the delete button gets no listener.
     */
    public void bind(LiveWallpaper wallpaper ,String from,Activity parenActivity,View topView) {
        if (wallpaper != null) {
            this.parentActivity = parenActivity;
            this.wallpaper = wallpaper;
            this.topView=topView;
            initViews();
            refreshState();

            downloadButton.setOnClickListener(this);
            applyButton.setOnClickListener(this);
            if(ClickUtil.isEqual(from, "from_fragment")){
            	deleteLayout.setVisibility(View.GONE);
            	dividerLine.setVisibility(View.GONE);
            }else{
                deleteButton.setOnClickListener(this);
            }


        }
    }
    /**
     * Each child view id is resolved from its resource name through ResourceUtil rather than from
     * generated constants.
     */
    private void initViews(){
        Context context = getContext();
        this.downloadButton = (ImageButton)findViewById(ResourceUtil.getResId(context, "id", "ib_download"));
        this.progressBar = (ProgressBar)findViewById(ResourceUtil.getResId(context, "id", "pb_progress"));
        this.downloadText = (TextView)findViewById(ResourceUtil.getResId(context, "id", "tv_download"));
        this.applyLayout=(LinearLayout)findViewById(ResourceUtil.getResId(context, "id", "rl_apply"));
        this.applyButton = (ImageButton)findViewById(ResourceUtil.getResId(context, "id", "ib_apply"));
        this.deleteButton=(ImageButton)findViewById(ResourceUtil.getResId(context, "id", "ib_delete"));
        this.deleteLayout=findViewById(ResourceUtil.getResId(context, "id", "deleteRL"));
        this.dividerLine=findViewById(ResourceUtil.getResId(context, "id", "dividLine"));
    }
    private Handler handler = new Handler();
    /**
     * The latest snapshot, set only by refreshState() and read by onClick to choose an action, so
     * clicks depend on bind() having refreshed once.
     */
    private LiveWallpaperManager.DownloadInfo downloadStatus;
    private void refreshState(){
        Context context = getContext();
        downloadStatus = LiveWallpaperManager.getInstance(context).getDownloadInfo(wallpaper);
        if (downloadStatus.statusCode != lastStatusCode) {
            Logger.d(wallpaper.toString());
            Logger.d("LiveWallpaperDetailFooter statusCode=" + downloadStatus.statusCode + ",downloadedBytes="
                    + downloadStatus.downloadedBytes + ",totalBytes" + downloadStatus.totalBytes);
            lastStatusCode = downloadStatus.statusCode;
        }

        // Statuses -1 and 0 show the download button with the size, 1 and 2 show the progress bar,
        // and 3 and 4 show the apply row. Any other code leaves the views as they were.
        switch (downloadStatus.statusCode) {
        case -1:
        case 0:
            // The formatted APK size is put into the download label's parameter slot.
            String apkSize = FormatUtil.formatSize(wallpaper.getApkSize());
            downloadText.setText(ResourceUtil.getString(context, "nq_label_download_with_param", new Object[]{apkSize}));
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            break;
        case 2:
            downloadText.setText(ResourceUtil.getString(context, "nq_label_downloading"));
            downloadButton.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Rejects a zero or negative total, which would break the division below, and byte
            // counts outside 0..total, so the bar stays within 0 to 100.
            if (downloadStatus.totalBytes <= 0 || downloadStatus.downloadedBytes < 0
                    || downloadStatus.downloadedBytes > downloadStatus.totalBytes) {
                progressBar.setProgress(0);
            } else {
                // For example, 300 of 1200 bytes gives 30000 / 1200 = 25.
                int percentage = (int) Math.floor(downloadStatus.downloadedBytes * 100 / downloadStatus.totalBytes);
                progressBar.setProgress(percentage);
            }
            break;
        // Unlike status 2, this shows the percentage as text and, at exactly 100, shows a success
        // toast, removes the manager's task for this id and hides topView.
        case 1:
            downloadText.setText(ResourceUtil.getString(context, "nq_label_downloading"));
            downloadButton.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (downloadStatus.totalBytes <= 0 || downloadStatus.downloadedBytes < 0
                    || downloadStatus.downloadedBytes > downloadStatus.totalBytes) {
                progressBar.setProgress(0);
            } else {
                int percentage = (int) Math.floor(downloadStatus.downloadedBytes * 100 / downloadStatus.totalBytes);
                downloadText.setText(percentage+"%");
                progressBar.setProgress(percentage);
                if(percentage==100){
                	StatReporter.getInstance(context).showToast("nq_label_download_success");
                	LiveWallpaperManager liveWallpaperManager = LiveWallpaperManager.getInstance(getContext());
                	liveWallpaperManager.removeTask(wallpaper.getId());
                	topView.setVisibility(View.GONE);
                }
            }
            break;
        // The label is set and then hidden. applyWallpaper() runs on every refresh that finds this
        // status.
        case 3:
            downloadText.setText(ResourceUtil.getString(context, "nq_label_use"));
            downloadText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            applyWallpaper();
            break;
        // Same layout as status 3, but without the automatic apply.
        case 4:
            downloadText.setText(ResourceUtil.getString(context, "nq_detail_have_used"));
            downloadText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 注册listener
     */
    public void registerListener() {
        // After this, manager status changes reach onStatusChanged() for this wallpaper.
        LiveWallpaperManager.getInstance(getContext()).addCallback(wallpaper, this);
    }

    /**
     * 默认应用
     */
    public void applyWallpaper() {

    	// Also called by refreshState() each time it sees status 3.
    	LiveWallpaperManager.getInstance(getContext()).applyWallpaper(wallpaper);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps arriving too quickly are dropped before any action runs.
        if(ClickUtil.isFastDoubleClick()){
            return ;
        }
        int id = v.getId();
        Context context = getContext();
        // The ids are compared by resource name because the dialog's cancel and ok buttons also
        // use this listener.
        if (id == ResourceUtil.getResId(context, "id", "ib_download")){
            // The button is re-enabled on every tap; only statuses 1 and 2 disable it again below.
            downloadButton.setEnabled(true);
            switch (downloadStatus.statusCode) {
            case -1:
            case 0:
            	StatReporter.getInstance(context).showToast("nq_start_download");
            	downloadButton.setVisibility(View.GONE);
            	progressBar.setVisibility(View.VISIBLE);
            	progressBar.setProgress(0);
            	//启动下载
            	LiveWallpaperManager wallpaperMgr = LiveWallpaperManager.getInstance(context);
                // A null id means no callback is registered here, so progress appears only on
                // later refreshes.
                Long downloadId = wallpaperMgr.startDownload(wallpaper);
                if(downloadId!=null){
                    wallpaperMgr.addCallback(wallpaper, this);
                }
                StatReporter.getInstance(context).report(2, "1501", wallpaper.getId(), 0, "2");
                break;
            case 1:
            case 2:
                downloadButton.setEnabled(false);
                break;
            case 3:
                LiveWallpaperManager.getInstance(context).useWallpaper(wallpaper);
                StatReporter.getInstance(context).report(2, "1503", wallpaper.getId(), 0, "2");
                break;
            }
            // Re-reads the manager's status so the views match it rather than the changes made
            // above.
            refreshState();
        } else if (id == ResourceUtil.getResId(context, "id", "ib_apply")) {

        	LiveWallpaperManager.getInstance(context).useWallpaper(wallpaper);
        } else if (id == ResourceUtil.getResId(context, "id", "ib_delete")) {
            showDeleteDialog();
        } else if (id == ResourceUtil.getResId(context, "id", "cancel")) {
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
        } else if (id == ResourceUtil.getResId(context, "id", "ok")) {
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
            // The broadcast carries the wallpaper whether or not deletion succeeded; only the
            // toast reflects the result.
            boolean isOk = LiveWallpaperManager.getInstance(context).deleteWallpaper(wallpaper);
            Intent intent = new Intent();
            intent.setAction("livewallpaper_delete");
            intent.putExtra("livewallpaper", wallpaper);
            context.sendBroadcast(intent);
            StatReporter.getInstance(context).showToast(isOk?"nq_delete_success":"nq_delete_failed");
            refreshState();
            // Closes the detail screen after any delete attempt, using the activity stored by
            // bind().
            parentActivity.finish();
        }
    }
    private void showDeleteDialog() {
        // Inflated with the parent activity's inflater; cancel and ok reuse this view's click
        // listener.
        View content = parentActivity.getLayoutInflater().inflate(ResourceUtil.getResId(parentActivity, "layout", "nq_consume_delete_dialog"), null);

        content.findViewById(ResourceUtil.getResId(getContext(), "id", "cancel")).setOnClickListener(this);
        content.findViewById(ResourceUtil.getResId(getContext(), "id", "ok")).setOnClickListener(this);
        deleteInfoText = (TextView)content.findViewById(ResourceUtil.getResId(getContext(), "id", "delete_info"));
        // The text is the "nq_delete" label, a space, then the wallpaper name.
        deleteInfoText.setText(ResourceUtil.getString(getContext(), "nq_delete")+" "+wallpaper.getName());
        deleteDialog = new Dialog(parentActivity, ResourceUtil.getResId(parentActivity,"style", "DialogUpDown"));
        deleteDialog.setContentView(content);
        deleteDialog.setCanceledOnTouchOutside(true);
        // Back dismisses the dialog, and returning false leaves the key to the dialog's normal
        // handling as well.
        deleteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
                return false;
            }
        });
        deleteDialog.show();

    }
    /**
     * 状态改变时更新UI
     */
    @Override
    public void onStatusChanged() {
        // post() queues refreshState() on the view's UI thread, so the view updates happen there
        // whichever thread calls back.
        post(new Runnable() {

            public void run() {
                refreshState();
            }
        });
    }

}
