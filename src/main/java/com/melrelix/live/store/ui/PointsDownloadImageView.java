/*
 * Shows one app's download state as a clickable widget, with a circular progress view while
 * downloading and an icon once done or current. bindApp finds the child views, registers this view
 * as the app's refresh callback, and starts a StatusTask. The task reads the download status on a
 * worker thread and applies it to the views on the UI thread. Clicks act on the last status
 * applied: start a download, install the APK or report a launch. Each click ends with a refresh
 * and a stats report.
 */
package com.melrelix.live.store.ui;

import com.melrelix.live.common.util.NetworkUtil;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.ActionReporter;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.live.store.logic.RefreshCallback;
import com.melrelix.livesdk.modules.app.AppInfo;

import java.text.DateFormat;
import java.util.Date;

/**
 * 自定义下载进度条控件
 */
public class PointsDownloadImageView extends LinearLayout implements
		View.OnClickListener, RefreshCallback {
	private Context context;
	private ImageView stateIcon;
	private CircleProgressDownloadView progressView;
	/**
	 * Set by bindApp; the tasks and click handling all read it, so bindApp must run first.
	 */
	private AppInfo app;
	/**
	 * Latest status written by applyStatus; stays null until the first task finishes, and clicks
	 * are ignored until then.
	 */
	private AppManager.DownloadStatus downloadStatus;
	/**
	 * List position, sent in the click report as "0_" plus this value.
	 */
	private int pos;
	

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * Only this constructor looks up child views at once; the other two leave that to bindApp,
	 * which calls initViews.
	 */
	public PointsDownloadImageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public PointsDownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public PointsDownloadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
	}
	
	/**
	 * Children are found by resource name, so the inflated layout must contain views named
	 * downState and progressView.
	 */
	private void initViews() {
		stateIcon = (ImageView) findViewById(ResourceUtil.getResourceId(context, "id", "downState"));
		progressView = (CircleProgressDownloadView) findViewById(ResourceUtil.getResourceId(context, "id", "progressView"));
	}

	/**
	 * 绑定部件对应的app
	 */
	public void bindApp(AppInfo app) {
		// With a null app nothing changes: no listener, no status fetch and no click handler.
		if (app == null) {
			return;
		}
		this.app = app;
		// Views must be found before their visibility is set; since the status arrives
		// asynchronously, an empty progress view shows until applyStatus runs.
		initViews();
		registerListener();
		stateIcon.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		progressView.setProgress(0);
		refreshStatus();
		setOnClickListener(this);
	}
	
	 /**
	  * Splits one status read into fetchStatus (background) and applyStatus (UI thread), passing
	  * the result through the status field rather than the Void return value.
	  */
	 private class StatusTask extends AsyncTask<Void , Void, Void>{

        Context context = getContext();
        AppManager.DownloadStatus status;
         
		@Override
		protected Void doInBackground(Void... params) {
            return fetchStatus(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			applyStatus(result);
		}
		 
		protected Void fetchStatus(Void... params){
            // This runs on the worker thread; applyStatus hands the task's own status to the view
            // on the UI thread.
            status = AppManager.getInstance(context).getDownloadStatus(app);
            Logger.debug("PointsDownloadImageView", 
            		app.getName()+" doInBackground: statusCode=" + status.statusCode + ",downloadedBytes="
                    + status.downloadedBytes + ",totalBytes=" + status.totalBytes 
                    + " ,"+DateFormat.getDateTimeInstance().format(new Date()));
            return null;
		}
		 
		protected void applyStatus(Void result){
	        downloadStatus = status;
	        Logger.debug("PointsDownloadImageView", 
		       		app.getName()+" onPostExecute: statusCode=" + downloadStatus.statusCode + ",downloadedBytes="
		                + downloadStatus.downloadedBytes + ",totalBytes=" + downloadStatus.totalBytes 
		                + " ,"+DateFormat.getDateTimeInstance().format(new Date()));
	        // Codes -1 and 0 show the idle progress view, 1 and 2 show progress, 3 shows the
	        // complete icon and 4 the current icon; other codes change nothing.
	        switch (downloadStatus.statusCode) {
	            case -1:
	            case 0:
	            {
	                stateIcon.setVisibility(View.GONE);
	                progressView.setVisibility(View.VISIBLE);
	                setEnabled(true);
	                break;
	            }
	            case 1:
	            case 2:
	            {
	                stateIcon.setVisibility(View.GONE);
	                progressView.setProgress(0);

	                // Skips the percentage when the total is unknown or the counts are
	                // inconsistent, leaving progress at the 0 set just above.
	                if (downloadStatus.totalBytes > 0 && downloadStatus.downloadedBytes >=0
	                        && downloadStatus.downloadedBytes <= downloadStatus.totalBytes) {
	                    // For 500 of 1000 bytes, (500.01 / 1000) * 100 = 50.001, truncated to 50;
	                    // at 1000 of 1000 it is 100.001, giving 100.
	                    int percentage = (int) (((downloadStatus.downloadedBytes + 0.01) / (double) downloadStatus.totalBytes) * 100);
	                    Logger.debug("PointsDownloadImageView", "percentage:" + percentage);
	                    // A percentage of 7 or less keeps the bar at 0.
	                    if (percentage > 7) {
	                        progressView.setProgress(percentage);
	                    }
	                    if (percentage == 100) {
	                        StatReporter.getInstance(getContext()).showToast("nq_label_download_success");
	                    }
	                }
	                break;
	            }
	            case 3:
	            {
	                stateIcon.setVisibility(View.VISIBLE);
	                stateIcon.setImageDrawable(ResourceUtil.getDrawable(context,
									"nq_downloadcomplete_icon"));
	                progressView.setVisibility(View.GONE);
	                // After the download completes, this view stops receiving refresh callbacks
	                // for the app.
	                removeListener();
	                setEnabled(true);
	                break;
	            }
	            case 4:
	            {
	                progressView.setVisibility(View.GONE);
	                stateIcon.setVisibility(View.VISIBLE);
	                stateIcon.setImageDrawable(ResourceUtil.getDrawable(context,
									"nq_current_icon"));
	                setEnabled(true);
	                break;
	            }
	        }
		}
	}

		/**
	 * 刷新部时的状态
	 */
	private void refreshStatus() {
		// Each call starts a new task; when several overlap, the last to finish sets
		// downloadStatus.
		new StatusTask().execute(null, null, null);
	}


	/**
	 * 注册监听器
	 */
	public void registerListener() {
		AppManager.getInstance(context).registerCallback(app, this);
	}

	/**
	 * 移除监听器
	 */
	public void removeListener() {
		AppManager.getInstance(context).unregisterCallback(app);
	}

	/**
	 * 处理下载动作
	 */
	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any status is read.
		if (ClickUtil.isFastDoubleClick())
			return;
		int viewId = v.getId();
		Context cxt = getContext();
		String appPackage = null;

		int id = getId();
		// Only clicks on this view itself count, and only once a status has been applied.
		if (viewId == id && downloadStatus != null) {
		    this.setEnabled(true);
			switch (downloadStatus.statusCode) {
			case -1:
			case 0:
			{
                // 检测网络
                if (!NetworkUtil.isNetworkAvailable(cxt)) {
                    StatReporter.getInstance(cxt).showToast("nq_nonetwork");
                    return;
                }
                AppManager appManager = AppManager.getInstance(cxt);
                // 生成下载任务
                Long id2 = appManager.downloadApp(app);
                // A null id means no download was created, so no callback is registered and the
                // download report carries -1.
                if (id2 != null) {
                    // 进度条注册监听
                    appManager.registerCallback(app, this);
                    StatReporter.getInstance(getContext()).showToast("nq_start_download");
                }
                // 广告上报信息
                ActionReporter.getInstance(context).reportDownload(app, id2 == null? -1:id2, "");
				break;
			}
			case 1:
			{
			    this.setEnabled(false);
	            break;
			}
			case 2:
			{
			    this.setEnabled(false);
			    break;
			}
			case 3: {
				// Installs from the APK path stored on the app.
				AppManager.getInstance(cxt).installApp(app.getApkPath());
				break;
			}
			case 4:
	            // 广告上报
	            ActionReporter.getInstance(context).reportLaunch(app);
				break;
			}
			// Every handled click, whichever branch ran, re-reads the status and sends a report
			// whose flag is 1 for ids starting with "AD_" and 0 otherwise.
			appPackage = app.getId();
			refreshStatus();
			StatReporter.getInstance(cxt).report(
					2,
					"1103",
					app.getId(),
					appPackage.startsWith("AD_") ? 1 : 0,
					"0_" + getPos());
		}
	}

	/**
	 * 状态更新时更新部件状态
	 */
	@Override
	public void onRefresh() {
		// post queues the refresh on the view's UI thread, so the task is started and applied from
		// there.
		post(new Runnable() {

			@Override
			public void run() {
				refreshStatus();
			}
		});
	}
}
