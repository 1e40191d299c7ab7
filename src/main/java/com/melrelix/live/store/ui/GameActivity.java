/*
 * Shows one game ad at a time in a centered dialog and lets the user switch to another ad,
 * download the shown one, or open its detail page. onCreate builds and shows the dialog at once,
 * then asks AppManager for an ad list. The load callback picks a start index from the saved
 * preference and walks forward past apps that are installed or already handled. currentPos,
 * currentApp, appList and installedMap are shared by the load callback, the click handler and
 * onStop, and appList must be filled before resolveLastPos or findNextAvailablePos runs. Closing
 * the dialog in any way finishes the activity, and onStop saves the index for the next launch.
 */
package com.melrelix.live.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.live.listener.AppListener;
import com.melrelix.live.common.BackgroundService;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.util.ClickUtil;
import com.melrelix.live.common.util.FormatUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.logic.AppManager;
import com.melrelix.livesdk.modules.app.AppInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameActivity extends Activity implements OnClickListener {
	private int screenWidth;
	private int screenHeight;

	private Context context;
	private View rootView;
	private Dialog dialog;
	private RelativeLayout gameLayout;
	private AsyncImageView iconView;
	private TextView nameView;
	private RatingBar ratingBar;
	private TextView sizeView;
	private TextView introView;
	private Button changeButton;
	private Button downloadButton;

	private Handler handler;
	/**
	 * Starts as the app passed in the "GAME" extra, but the load callback replaces it with a list
	 * entry before anything is drawn, so the views only ever show list entries.
	 */
	private AppInfo currentApp = null;
	private List<AppInfo> appList = null;
	/**
	 * Index into appList of the shown ad. It is -1 until the list loads, and that -1 is what
	 * onStop saves if the activity stops first.
	 */
	private int currentPos = -1;

	/**
	 * Ids that were downloaded from here or found installed during a scan, so later scans skip
	 * them without asking AppManager again.
	 */
	private Map<String, Boolean> installedMap;
	/**
	 * Set at the top of onCreate; logElapsed and the "END used" log measure milliseconds from it.
	 */
	private long startTime = 0;
	private long endTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = new Date().getTime();
		logElapsed("startTime : " + startTime);

		context = this;
		StatReporter.getInstance(context).report(2, "1703", null, 0, null);
		installedMap = new ConcurrentHashMap<String, Boolean>();
		currentApp = (AppInfo)getIntent().getSerializableExtra("GAME");

		initHandler();
		initViews();

		logElapsed("AppManager.getInstance start : ");
		AppManager mAppManager = AppManager.getInstance(getApplicationContext());
		logElapsed("AppManager.getInstance end : ");

		mAppManager.getAdvertisementList(2, 6, new AppListener() {
			@Override
			public void onAppListLoaded(List<AppInfo> ads) {
				if (ads == null || ads.isEmpty()) {
					finishWithToast(true, "nq_game_install_all");
					return;
				}
				logElapsed("getAdvertisementList ok size is " + ads.size());

				// 初始化这次需要展示的列表
				appList = new ArrayList<AppInfo>();
				appList.addAll(ads);

				int size = appList.size();

				// resolveLastPos reads appList.size(), so it has to run after appList is filled.
				currentPos = resolveLastPos();
				logElapsed("getLastPos " + currentPos);

				// The resolved position is checked first. If its app is already installed, the rest
				// of the list is scanned for the next uninstalled ad.
				currentApp = appList.get(currentPos);

				// 判断第一个游戏是否安装
				if (!installedMap.containsKey(currentApp.getId()) && isNotInstalled(currentApp)) {
					updateViews(UI_SHOW_VIEW);
				} else {
					// If the scan wraps all the way round it returns currentPos itself, and that
					// result is read as no uninstalled ad being left.
					int nextPos = findNextAvailablePos();
					if (nextPos != currentPos) {
						currentPos = nextPos;
						currentApp = appList.get(currentPos);
						updateViews(UI_SHOW_VIEW);
					} else {
						finishWithToast(true, "nq_game_install_all");
					}
				}
			}

			@Override
			public void onErr() {
				finishWithToast(true, "nq_game_install_all");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the index after the one saved by the last onStop, wrapping to 0 at the end of the
	 * list: with 6 ads a saved 2 gives 3, while a saved 5 or -1 gives 0.
	 */
	protected int resolveLastPos() {
		int pos = PrefsHelper.getInstance(context).getIntValue("last_game_ad_show_pos");
		if (pos + 1 >= appList.size()) {
			pos = -1;
		}

		return pos + 1;
	}

	protected void saveLastPos(int pos) {
		PrefsHelper.getInstance(context).setIntValue("last_game_ad_show_pos", pos);
	}

	/**
	 * The handler defines no messages of its own; updateViews uses it only to post work to the
	 * thread that ran onCreate, which is the main thread.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Inflates the ad layout by resource name and shows it in a translucent dialog straight away,
	 * before any ad has loaded.
	 */
	private void initViews() {
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;

		LayoutInflater inflate = LayoutInflater.from(context);
		rootView = inflate.inflate(ResourceUtil.getResId(context, "layout", "nq_game_detail"), null);
		gameLayout = (RelativeLayout)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "rl_game"));

		iconView = (AsyncImageView)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "iv_icon"));
		nameView = (TextView)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "tv_name"));
		ratingBar = (RatingBar)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "rb_rate"));
		sizeView = (TextView)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "tv_size"));
		introView = (TextView)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "tv_intro"));
		changeButton = (Button)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "btn_change"));
		downloadButton = (Button)rootView.findViewById(ResourceUtil.getResId(getApplication(), "id", "btn_download"));

		int width = screenWidth;
		// The content is as wide as the screen, while the dialog window itself wraps its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;

		dialog = new Dialog(context, ResourceUtil.getResId(context, "style", "translucent"));
		dialog.setContentView(rootView, lp);
		// Back, menu, a touch outside and finishWithToast all close the dialog through dismiss, so
		// each of them also ends the activity here.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back and menu dismiss the dialog, which finishes the activity through the
				// dismiss listener. Returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}

				return false;
			}
		});

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.CENTER_VERTICAL;
		wmParams.alpha = 1.0f;
		wmParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		wmParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wmParams);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private static final int UI_EMPTY = 0x0;

	private static final int UI_LOADING = 0x1;
	private static final int UI_SHOW_VIEW = 0x2;

	/**
	 * Posting through the handler moves the view changes onto the main thread, whichever thread
	 * the AppListener callback runs on. Only UI_SHOW_VIEW fills the views and reports a show
	 * event; the other two types just hide the game layout.
	 */
	private void updateViews(final int type) {
		logElapsed("updateViews " + (type == UI_LOADING ? "LOADING" : (type == UI_SHOW_VIEW ? "SHOW" : "EMPTY")));
		handler.post(new Runnable() {
			@Override
			public void run() {
				switch (type) {
				case UI_EMPTY:
					gameLayout.setVisibility(View.GONE);
					break;
				case UI_LOADING:
					gameLayout.setVisibility(View.GONE);
					break;
				case UI_SHOW_VIEW:
					gameLayout.setVisibility(View.VISIBLE);

					logElapsed("updateViews SHOW_VIEW ");
					iconView.loadImage(currentApp.getIconPath(), currentApp.getIconUrl(),
							null, ResourceUtil.getResId(getApplication(), "drawable", "nq_icon_default"));
					nameView.setText(currentApp.getName());
					ratingBar.setRating(currentApp.getRate());
					sizeView.setText(FormatUtil.formatSize(currentApp.getSize()));
					introView.setText(Html.fromHtml(currentApp.getDescription()));

					endTime = new Date().getTime();
					Logger.info("gm", "END used " + (endTime - startTime));

					// The listeners are attached only once an ad is shown, so the buttons and icon
					// do nothing before the list loads.
					changeButton.setOnClickListener(GameActivity.this);
					downloadButton.setOnClickListener(GameActivity.this);
					iconView.setOnClickListener(GameActivity.this);
					// Report show
					String hostPackage = "" + currentApp.getId();
					StatReporter.getInstance(GameActivity.this.context).report(2, "1704", currentApp.getId(), 0, "0");
					break;
				}
			}
		});
	}

	/**
	 * Ids are looked up by resource name on every click and compared with the clicked view's id.
	 * Clicks on the whole layout fall into an empty branch and do nothing.
	 */
	public void onClick(View v) {
		if (ClickUtil.isFastDoubleClick()) {
			return;
		}
		
		int id = v.getId();

		int changeBtnId = ResourceUtil.getResId(context, "id", "btn_change");
		int downloadBtnId = ResourceUtil.getResId(context, "id", "btn_download");
		int layoutId = ResourceUtil.getResId(context, "id", "rl_game");
		int iconId = ResourceUtil.getResId(context, "id", "iv_icon");
	
		//Change button
		if (id == changeBtnId) {
			StatReporter.getInstance(context).report(2, "1707", currentApp.getId(), 0, "0");
			handleAppChange(1);
		}
		//download
		else if (id == downloadBtnId) {
			StatReporter.getInstance(context).showToast("nq_start_download");
			// The fourth report argument is 1 for ids starting with "AD_" and 0 for any other id.
			StatReporter.getInstance(context).report(2, "1706", currentApp.getId(), currentApp.getId().startsWith("AD_") ? 1 : 0, "0");
			//如果没有安装
			if (isNotInstalled(currentApp)) {
				// Without a network the method returns here, so the dialog stays on the same ad.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					StatReporter.getInstance(this).showToast("nq_nonetwork");
					return;
				}
			    //开始下载
				Long downloadId = AppManager.getInstance(context).downloadApp(currentApp);
				if (downloadId != null) {
					// Marking the id here makes the handleAppChange call below skip this app, even
					// before it has finished installing.
					installedMap.put(currentApp.getId(), true);;
					StatReporter.getInstance(context).report(2, "1708", currentApp.getId(), currentApp.getId().startsWith("AD_") ? 2 : 0, "0");
				}	
			}
			
			// Once past the network check, this runs for installed apps too, so the download
			// button moves on to the next ad or closes the dialog.
			handleAppChange(2);
		}
		else if (id == layoutId) {
		}
		//View detail
		else if (id == iconId) {
			StatReporter.getInstance(context).report(2, "1705", currentApp.getId(), currentApp.getId().startsWith("AD_") ? 1 : 0, "0");
			AppManager.getInstance(context).viewAppDetail(-1, currentApp);
		}
	}

	/**
	 * Change next else close alert
	 * @param click
	 * 1. change button
	 * 2. download button
	 */
	private void handleAppChange(int click) {
		// 检查下一个未安装的游戏
		int nextpos = findNextAvailablePos();
		// When nothing else is left, the change button only shows a toast and keeps the current ad
		// open, while the download button closes everything without a toast.
		if (nextpos != currentPos) {
			currentPos = nextpos;
			currentApp = appList.get(currentPos);
			updateViews(UI_SHOW_VIEW);
		} else {
			Logger.info("gm", "all have installed");
			if (click == 1) {
				finishWithToast(false, "nq_game_change_no_next");
			} else if (click == 2) {
				finishWithToast(true, null);
			}
		}
	}

	/**
	 * The toast argument is a string resource name shown through StatReporter; null or empty shows
	 * nothing. With finish false, only the toast is shown.
	 */
	protected void finishWithToast(boolean finish, String toast) {
		// 显示toast
		if (toast != null && !toast.isEmpty()) {
			Logger.info("gm", "toast string=" + ResourceUtil.getString(context, toast) + ",id="
					+ ResourceUtil.getResId(context, "string", toast));
			StatReporter.getInstance(context).showToast(toast);
		}

		if (finish) {
			if (dialog != null) {
				dialog.dismiss();
				// Cleared so a second call does not dismiss again. Dismissing here already
				// triggers finish through the dismiss listener, before the explicit finish call
				// below.
				dialog = null;
			}

			finish();
		}
	}

	/**
	 * 从列表里查找下一个可获取的位置
	 */
	protected int findNextAvailablePos() {
		// Steps forward from currentPos with wrap-around, at most once per entry, and stops on the
		// first app that is neither in installedMap nor installed; each skipped app is added to
		// installedMap. With 4 ads and currentPos 1 it checks 2, 3, 0 and then 1, and if none
		// qualifies the loop ends back on 1. Callers treat a result equal to currentPos as no ad
		// left.
		int size = appList.size();
		int tmp = currentPos;
		for (int i = 0; i < size; i++) {
			tmp = (tmp + 1) % appList.size();
			AppInfo a1 = appList.get(tmp);
			if (!installedMap.containsKey(a1.getId()) && isNotInstalled(a1)) {
				break;
			} else {
				installedMap.put(a1.getId(), true);;
			}
		}

		return tmp;
	}

	/**
	 * Returns true when AppManager reports status code -1 or 0 for the app, and false for any
	 * other code.
	 */
	private boolean isNotInstalled(AppInfo app) {
		boolean isInstalled = false;
		AppManager.DownloadStatus mStatus = AppManager.getInstance(context).getStatus(app);
		switch (mStatus.statusCode) {
		case -1:
		case 0:
			isInstalled = true;
			break;
		}

		Logger.debug("gm", app.getName() + " is " + (isInstalled ? " NOT installed" : " installed"));
		return isInstalled;
	}

	protected void onStop() {
		super.onStop();
		Logger.debug("gm","GameActivity.onStop");
		// resolveLastPos steps past this saved index on the next launch, so the next visit starts
		// on the following ad.
		saveLastPos(currentPos);
		// Starts BackgroundService with the gameFetch action on every stop.
		Intent i = new Intent(context, BackgroundService.class);
		i.setAction("com.melrelix.live.BackgroundService.gameFetch");
		context.startService(i);
	}

	@Override
	public void onDestroy() {
		Logger.debug("gm", "GameActivity.onDestroy");
		super.onDestroy();
	}
	
	/**
	 * Logs the message as a warning under the "gm" tag, together with the milliseconds elapsed
	 * since startTime.
	 */
	private void logElapsed(String str) {
		long now = new Date().getTime();
		long used = now - startTime;
		Logger.warn("gm", FormatUtil.toLogString(str) + " :used millsec: " + used);
	}
}
