/*
 * Drives the footer of a color detail screen. It shows download, progress or apply/delete controls
 * according to the download state that ColorManager reports for one ColorInfo, and it acts on
 * clicks. bindColor must run first, after the layout is inflated: it looks up the child views,
 * renders the state and registers this view as the click listener. Clicks change state through
 * ColorManager, report statistics through StatReporter and redraw through updateState. A delete
 * goes through a confirmation Dialog whose buttons also route to onClick, then broadcasts the
 * removed color and finishes the host Activity.
 */
package com.melrelix.live.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.module.ColorInfo;

public class ColorDetailFooter extends RelativeLayout implements View.OnClickListener {
    private ImageButton downloadButton;
    private ProgressBar progressBar;
    private TextView downloadText;
    private LinearLayout applyLayout;
    private ImageButton applyButton;
    private ImageButton deleteButton;
    private TextView deleteInfoText;
    /**
     * Snapshot taken by the last updateState call; onClick branches on its state, so it reflects
     * the manager only as of that call.
     */
    private ColorManager.DownloadInfo downloadState;
    private ColorInfo color;
    /**
     * Confirmation dialog built by showDeleteDialog; it stays null until the first delete click.
     */
    private Dialog dialog;
    private View deleteLayout;
    private View dividerLine;
    /**
     * Host screen passed to bindColor; it inflates and owns the delete dialog and is finished
     * after a confirmed delete.
     */
    private Activity activity;
    View topView;

    public ColorDetailFooter(Context context) {
        super(context);
    }

    public ColorDetailFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorDetailFooter(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing when colorInfo is null, so no views are bound and no listeners are set. When
     * from is "from_fragment", the delete row and its divider are hidden and the delete button
     * gets no listener.
     */
    public void bindColor(ColorInfo colorInfo, String from, Activity parent, View ivTop) {
        if (colorInfo != null) {
            activity = parent;
            color = colorInfo;
            topView = ivTop;
            bindViews();
            updateState();
            downloadButton.setOnClickListener(this);
            applyButton.setOnClickListener(this);
            if (ClickUtil.isEqual(from, "from_fragment")) {
                deleteLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                deleteButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Child ids are resolved by name at runtime through ResourceUtil, so each named id must exist
     * among this view's inflated children.
     */
    private void bindViews() {
        Context context = getContext();
        downloadButton = (ImageButton)findViewById(ResourceUtil.getResourceId(context,
                "id", "ib_download"));
        progressBar = (ProgressBar)findViewById(ResourceUtil.getResourceId(context,
                "id", "pb_progress"));
        downloadText = (TextView)findViewById(ResourceUtil.getResourceId(context, "id",
                "tv_download"));

        applyLayout = (LinearLayout)findViewById(ResourceUtil.getResourceId(context,
                "id", "rl_apply"));
        applyButton = (ImageButton)findViewById(ResourceUtil.getResourceId(context,
                "id", "ib_apply"));
        deleteButton = (ImageButton) findViewById(ResourceUtil.getResourceId(context,
                "id", "ib_delete"));
        deleteLayout = findViewById(ResourceUtil.getResourceId(context, "id", "deleteRL"));
        dividerLine = findViewById(ResourceUtil.getResourceId(context, "id", "dividLine"));
    }

    /**
     * Fetches a fresh DownloadInfo and shows one group of controls for its state: -1 and 0 show
     * the download button, 1 and 2 show the progress bar, and 3 and 4 show the apply row. Any
     * other state leaves the views unchanged.
     */
    private void updateState() {
        Context context = getContext();
        downloadState = ColorManager.getInstance(context).getDownloadInfo(color);
        switch (downloadState.state) {
        // not downloaded yet
        case -1:
        case 0:
            downloadText.setText(ResourceUtil.getString(context, "nq_label_download"));
            downloadText.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            break;
        // waiting to download
        case 1:
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText(ResourceUtil.getString(context,
                    "nq_label_downloading"));
            downloadButton.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            break;
        // downloading
        case 2:
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText(ResourceUtil.getString(context,
                    "nq_label_downloading"));
            downloadButton.setVisibility(View.GONE);
            applyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // The percentage is computed only when total is positive and downloaded lies in
            // 0..total, which keeps it in 0..100 and avoids dividing by zero. Otherwise the bar
            // shows 0. The 100L keeps the product in long arithmetic; for example, 512 of 2048
            // gives 51200 / 2048 = 25.
            if (downloadState.total > 0 && downloadState.downloaded >= 0
                    && downloadState.downloaded <= downloadState.total) {
                int percentage = (int) Math.floor(downloadState.downloaded * 100L
                        / downloadState.total);
                progressBar.setProgress(percentage);
            } else {
                progressBar.setProgress(0);
            }
            break;
        // downloaded
        case 3:
        case 4:
            applyLayout.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            // Each time a downloaded state is rendered, the color is marked downloaded and the
            // topView passed to bindColor is hidden.
            ColorManager manager = ColorManager.getInstance(context);
            manager.markDownloaded(color.getId());
            topView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that ClickUtil judges to be a fast repeat.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        Context context = getContext();
        if (id == ResourceUtil.getResourceId(context, "id", "ib_download")) {
            // The button is re-enabled on every tap and disabled again only while the cached state
            // is waiting (1) or downloading (2).
            downloadButton.setEnabled(true);
            switch (downloadState.state) {
            case -1:
            case 0:
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                // The progress bar is shown at 0 before the download is requested; updateState
                // after the switch then redraws from the manager's new state.
                ColorManager.getInstance(context).downloadColor(color);
                StatReporter.getInstance(context).report(3, "1501", color.getId(), 0, "3");
                StatReporter.getInstance(context).showToast("nq_label_download_success");
                break;
            case 1:
                downloadButton.setEnabled(false);
                break;
            case 2:
                downloadButton.setEnabled(false);
                break;
            default:
                break;
            }
            updateState();
        } else if (id == ResourceUtil.getResourceId(context, "id", "ib_apply")) {
            StatReporter.getInstance(context).report(2, "1503", color.getId(), 0, "3");
            ColorManager.getInstance(context).applyColor(color);
        } else if (id == ResourceUtil.getResourceId(context, "id", "ib_delete")) {
            StatReporter.getInstance(context).report(2, "2108", color.getId(),
                    color.getId().startsWith("AD_") ? 1 : 0, "3");
            showDeleteDialog();
        } else if (id == ResourceUtil.getResourceId(context, "id", "cancel")) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (id == ResourceUtil.getResourceId(context, "id", "ok")) {
            // A confirmed delete closes the dialog, removes the color and sends a "color_delete"
            // broadcast carrying the color. The footer is then redrawn before the host activity
            // finishes.
            if (dialog != null) {
                dialog.dismiss();
            }
            ColorManager.getInstance(context).deleteColor(color);
            Intent intent = new Intent();
            intent.setAction("color_delete");
            intent.putExtra("color", color);
            context.sendBroadcast(intent);
            StatReporter.getInstance(context).showToast("nq_delete_success");
            updateState();
            activity.finish();
        }
    }
    
    private void showDeleteDialog() {
    	// Needs the activity set by bindColor. The layout is inflated with a null parent because
    	// it becomes the dialog's content view.
    	LayoutInflater inflater = activity.getLayoutInflater();
    	View dialogView = inflater.inflate(ResourceUtil.getResourceId(activity, "layout",
                "nq_consume_delete_dialog"), null);
    	dialogView.findViewById(ResourceUtil.getResourceId(getContext(), "id", "cancel")).setOnClickListener(
                this);
    	dialogView.findViewById(ResourceUtil.getResourceId(getContext(), "id", "ok")).setOnClickListener(this);
    	
    	deleteInfoText = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(getContext(), "id", "delete_info"));
    	deleteInfoText.setText(ResourceUtil.getString(getContext(), "nq_delete") +" "+color.getName());
    	
    	dialog = new Dialog(activity, ResourceUtil.getResourceId(activity, "style", "DialogUpDown"));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Back dismisses the dialog; returning false leaves the key event unconsumed, so
                // default handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && ColorDetailFooter.this.dialog != null) {
                    ColorDetailFooter.this.dialog.dismiss();
                }
                return false;
            }
        });
        dialog.show();
    }

}
