/*
 * Hosts four content screens (color, theme, wallpaper, live wallpaper) inside a slide-out menu
 * drawer. onCreate builds the drawer menu, looks up the four fragments, and then either opens a
 * data-usage confirmation dialog or shows the screen named by the launch intent. Menu taps, new
 * intents and the dialog's OK button all end in showFragment, which hides every fragment, shows
 * one, and updates the title, selectedPlate and menu highlight. Preferences kept through
 * PrefsHelper decide whether the dialog, the points button and the must-install redirect appear.
 * On destroy, fragments that were shown make their managers reset a seed.
 */
package com.melrelix.live.store.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.Logger;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;
import com.melrelix.live.store.adapter.MenuAdapter;
import com.melrelix.live.store.logic.ActionReporter;
import com.melrelix.live.store.logic.ColorManager;
import com.melrelix.live.store.logic.LiveWallpaperManager;
import com.melrelix.live.store.logic.ThemeManager;
import com.melrelix.live.store.logic.WallpaperManager;
import com.melrelix.live.store.module.MenuItem;
import com.melrelix.live.store.ui.DownloadListActivity;
import com.melrelix.live.store.ui.MustInstallActivity;
import com.melrelix.live.store.ui.PointsCenterActivity;
import com.melrelix.live.store.ui.SwitchButton;
import com.melrelix.live.store.ui.menu.MenuDrawer;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class StoryMainACTF extends FragmentActivity {
	/**
	 * Set first in onCreate, because every getXxxId helper and every PrefsHelper call below
	 * resolves through it.
	 */
	private Context context;
	private LayoutInflater layoutInflater;
	private MenuDrawer menuDrawer;
	private View goBackView;
	private TextView titleView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Index i is both the menu position and the showFragment number for the same screen.
	 */
	private BaseFragment[] fragments;
	private ImageView downloadView;
	private MenuAdapter menuAdapter;
	private List<Object> menuItems = null;
	private View mainView;
	/**
	 * Current screen, 0 to 3; passed to DownloadListActivity as the "plate" extra.
	 */
	private int selectedPlate = 0;
	private ListView menuListView;
	/**
	 * Kept from the intent so that pressing OK in the data dialog can still show the requested
	 * screen later.
	 */
	private int fragmentIndex;
	private Dialog consumeDataDialog;
	private View coverView;
	private ImageView checkMarkView;
	/**
	 * Mirrors the dialog's check mark, which starts checked; while true, pressing OK stores the
	 * preference that skips the dialog on later launches.
	 */
	private boolean showConsumeDialog = true;
	private SwitchButton notificationSwitch;
	/**
	 * Static, so it can be read without an instance; comes from the "from" extra, defaulting to 2.
	 */
	public static int launchSource;

	/**
	 * Serves both the title bar buttons and the dialog buttons, telling them apart by comparing
	 * the view id with ids looked up by name on each click.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == getIdRes("go_back")) {
				menuDrawer.toggleMenu();
			} else if (v.getId() == getIdRes("download")) {
				Intent intent = new Intent();
				intent.setClass(getApplication(), DownloadListActivity.class);
				intent.putExtra("plate", selectedPlate);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (v.getId() == getIdRes("ok")) {
				// Restores, after 150 ms, the main view and drawer that showConsumeDataDialog hid.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mainView.setVisibility(View.VISIBLE);
						menuDrawer.setVisibility(View.VISIBLE);
					}
				}, 150);
				showFragment(fragmentIndex, false);
				if (showConsumeDialog) {
					PrefsHelper.getInstance(context).setBooleanValue("show_consume_data_dialog", true);
				}
				if (consumeDataDialog != null) {
					consumeDataDialog.dismiss();
				}
			} else if (v.getId() == getIdRes("cancel")) {
				finish();
			} else if (v.getId() == getIdRes("check_mark")) {
				// Flips the flag, then swaps the icon so the selected image means the choice will
				// be remembered.
				showConsumeDialog = showConsumeDialog ? false : true;
				checkMarkView
						.setImageResource(showConsumeDialog ? getDrawableId("nq_pop_check_mark_select")
								: getDrawableId("nq_pop_check_mark_def"));
			}
		}
	};

	/**
	 * Hides the content and drawer so that only the dialog is visible. Outside touches and the
	 * back key cannot close it, so the user must press OK (continue) or cancel, which finishes the
	 * activity.
	 */
	private void showConsumeDataDialog() {
		mainView.setVisibility(View.GONE);
		menuDrawer.setVisibility(View.GONE);
		View dialogView = getLayoutInflater().inflate(getLayoutId("nq_consume_data_dialog"), null);
		checkMarkView = (ImageView) dialogView.findViewById(getIdRes("check_mark"));
		checkMarkView.setOnClickListener(clickListener);
		dialogView.findViewById(getIdRes("cancel")).setOnClickListener(clickListener);
		dialogView.findViewById(getIdRes("ok")).setOnClickListener(clickListener);
		coverView = dialogView.findViewById(getIdRes("cover"));

		consumeDataDialog = new Dialog(this, ResourceUtil.getResourceId(this, "style", "translucent"));
		consumeDataDialog.setContentView(dialogView);
		consumeDataDialog.setCanceledOnTouchOutside(false);
		consumeDataDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming back here keeps the dialog open.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		consumeDataDialog.show();
	}

	/**
	 * Positions 0 to 3 map straight to selectedPlate and the fragment index. Entries that are not
	 * MenuItem are ignored.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object obj = menuItems.get(position);
			if (obj instanceof MenuItem) {
				switch (position) {
					case 0:
						selectedPlate = 0;
						break;
					case 1:
						selectedPlate = 1;
						break;
					case 2:
						selectedPlate = 2;
						break;
					case 3:
						selectedPlate = 3;
						break;
				}

				showFragment(selectedPlate, true);
			}
		}
	};

	/**
	 * Must run after menuDrawer is found in onCreate, since it installs the menu view into it. The
	 * four menu entries are added in the same order as the fragments array.
	 */
	public void initMenu() {
		menuItems = new ArrayList<Object>();
		menuItems.add(new MenuItem(getString(getStringId("nq_menu_color"))));
		menuItems.add(new MenuItem(getString(getStringId("nq_menu_icon"))));
		menuItems.add(new MenuItem(getString(getStringId("nq_menu_wallpaper"))));
		menuItems.add(new MenuItem(getString(getStringId("nq_menu_liverwallpaper"))));
		View menuView = layoutInflater.inflate(getLayoutId("nq_menu"), null);
		menuListView = (ListView) menuView.findViewById(getIdRes("list"));
		notificationSwitch = (SwitchButton) menuView.findViewById(getIdRes("check"));
		// Reading with a default of true and writing the result back stores an explicit value the
		// first time the menu is built.
		boolean defValue = PrefsHelper.getInstance(context).getBooleanValue("show_notification", true);
		PrefsHelper.getInstance(context).setBooleanValue("show_notification", defValue);
		notificationSwitch.setChecked(defValue);
		Button pointBtn = (Button) menuView.findViewById(getIdRes("point_btn"));
		pointBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDrawer.closeMenu();
				Intent intent = new Intent(context, PointsCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// The points button is shown only when the "point_center_enable" preference reads true.
		if (PrefsHelper.getInstance(this).getBooleanValue("point_center_enable")) {
			pointBtn.setVisibility(View.VISIBLE);
		} else {
			pointBtn.setVisibility(View.GONE);
		}
		menuAdapter = new MenuAdapter(this, menuItems);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(itemClickListener);
		menuDrawer.setMenuView(menuView);
		// Attached only after setChecked, so applying the stored state does not pass through this
		// listener.
		notificationSwitch.setOnCheckedChangeListener(checkedChangeListener);
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			PrefsHelper.getInstance(context).setBooleanValue("show_notification", isChecked);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getBaseContext();
		layoutInflater = getLayoutInflater();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题

		// A missing extra means screen 0 (color).
		fragmentIndex = getIntent().getIntExtra("fragment_index_to_show", 0);
		launchSource = getIntent().getIntExtra("from", 2);

		Logger.debug("gqf", "onCreate fragmentToShow=" + fragmentIndex + " from=" + launchSource);

		// Kept as a field so the data dialog can hide and later restore it.
		mainView = layoutInflater.inflate(getLayoutId("nq_main"), null);

		this.setContentView(mainView);

		menuDrawer = (MenuDrawer) findViewById(getIdRes("menuDrawer"));
		goBackView = findViewById(getIdRes("go_back"));
		titleView = (TextView) findViewById(getIdRes("activity_name"));
		downloadView = (ImageView) findViewById(getIdRes("download"));
		initMenu();
		// Order must match showFragment's indices: color, theme, wallpaper, live wallpaper.
		fragments = new BaseFragment[4];
		fragmentManager = getSupportFragmentManager();
		// Inflated before the lookups below, which find the four fragments by their layout ids.
		View fragmentView = layoutInflater.inflate(getLayoutId("nq_fragments"), null);
		fragments[0] = (BaseFragment) fragmentManager.findFragmentById(getIdRes("fragement_color"));
		fragments[1] = (BaseFragment) fragmentManager.findFragmentById(getIdRes("fragement_theme"));
		fragments[2] = (BaseFragment) fragmentManager.findFragmentById(getIdRes("fragement_wallpaper"));
		fragments[3] = (BaseFragment) fragmentManager.findFragmentById(getIdRes("fragement_livewallpaper"));
		menuDrawer.setContentView(fragmentView);

		goBackView.setOnClickListener(clickListener);
		downloadView.setOnClickListener(clickListener);
		// A theme's payment dialog shows the server's balance.
		ActionReporter.getInstance(this).fetchPoints();

		// When the stored flag reads false, the dialog opens and the screen waits for OK;
		// otherwise the requested screen appears at once.
		boolean value = PrefsHelper.getInstance(this).getBooleanValue("show_consume_data_dialog");
		if (value == false) {
			showConsumeDataDialog();
		} else {
			showFragment(fragmentIndex, false);
		}

		// Opening this activity zeroes the stored new-item counters.
		resetNewCounts();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Without setIntent, getIntent would still return the first intent and its old extras.
		setIntent(intent);
		fragmentIndex = getIntent().getIntExtra("fragment_index_to_show", 0);
		launchSource = getIntent().getIntExtra("from", 2);

		Logger.debug("gqf", "onNewIntent fragmentToShow=" + fragmentIndex);
		showFragment(fragmentIndex, false);
	}

	private void resetNewCounts() {
		PrefsHelper mHelper = PrefsHelper.getInstance(this);
		mHelper.setIntValue("icon_new_count", 0);
		mHelper.setIntValue("wallpaper_new_count", 0);
		mHelper.setIntValue("icon_new_count", 0);
		mHelper.setIntValue("livewallpaper_new_count", 0);
	}

	/**
	 * Hides all four fragments, then shows the one at number. The transaction commits in finally,
	 * so the hides are applied even when showing the chosen fragment throws. Number follows the
	 * menu order: 0 color, 1 theme (icon), 2 wallpaper, 3 live wallpaper.
	 */
	private void showFragment(int number, boolean isCloseMenu) {
		// A fresh transaction each call; it is committed once in the finally block below.
		fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			fragmentTransaction.hide(fragments[i]);// 将所有已存在的Fragment隐藏
		}

		switch (number) {
			case 0:
				titleView.setText(getStringId("nq_menu_color"));
				selectedPlate = 0;
				break;
			case 1:
				titleView.setText(getStringId("nq_menu_icon"));
				selectedPlate = 1;
				break;
			case 2:
				titleView.setText(getStringId("nq_menu_wallpaper"));
				selectedPlate = 2;
				break;
			case 3:
				titleView.setText(getStringId("nq_menu_liverwallpaper"));
				selectedPlate = 3;
				break;

			default:
				break;
		}

		try {
			fragmentTransaction.show(fragments[number]);// 展示需要显示的Fragment
			// Marks this fragment as shown; on destroy, clearSeedFlags sees slot 0 set and resets
			// seed "0" in the matching manager. Showing the wallpaper screen (2), for example,
			// leads to WallpaperManager resetting seed "0".
			fragments[number].seedOver[0] = true;
			fragments[number].onShow();
		} catch (ArrayIndexOutOfBoundsException ae) {
			ae.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fragmentTransaction.commit();
		}
		// Highlights the matching menu row and closes the drawer whether the change came from the
		// menu, an intent or the dialog.
		menuAdapter.setSelectedIndex(number);
		menuDrawer.closeMenu();

	}

	/**
	 * These helpers resolve resources by name at run time, by type and name through the activity's
	 * base context.
	 */
	private int getStringId(String nameId) {
		return ResourceUtil.getResourceId(context, "string", nameId);
	}

	private int getIdRes(String nameId) {
		return ResourceUtil.getResourceId(context, "id", nameId);
	}

	private int getDrawableId(String nameId) {
		return ResourceUtil.getResourceId(context, "drawable", nameId);
	}

	private int getLayoutId(String nameId) {
		return ResourceUtil.getResourceId(context, "layout", nameId);
	}

	/**
	 * Checks slots 0 and 1 of each fragment's seedOver array; slot i maps to seed key
	 * String.valueOf(i), and the fragment's runtime type picks which manager resets it.
	 */
	private void clearSeedFlags() {
		for (BaseFragment fragment : fragments) {
			boolean[] seedFalgs = fragment.seedOver;
			for (int i = 0; i < 2; i++) {
				if (seedFalgs[i]) {
					if (fragment instanceof FragmentWallpaper) {
						WallpaperManager.getInstance(context).resetSeed(String.valueOf(i));
					} else if (fragment instanceof FragmentColor) {
						ColorManager.getInstance(context).resetSeed(String.valueOf(i));
					} else if (fragment instanceof FragmentTheme) {
						ThemeManager.getInstance(context).resetSeed(String.valueOf(i));
					} else if (fragment instanceof FragmentLiveWallpaper) {
						LiveWallpaperManager.getInstance(context).resetSeed(String.valueOf(i));
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearSeedFlags();
	}

	/**
	 * True only when must-install is enabled, the device is on Wi-Fi, and the screen has not been
	 * entered before.
	 */
	private boolean shouldShowMustInstall() {
		boolean mustEnable = PrefsHelper.getInstance(this).getBooleanValue("must_install_enable");
		boolean entered = PrefsHelper.getInstance(this).getBooleanValue("must_install_entered");
		Logger.info("main", "isShowMustInstall mustEnable:" + mustEnable + ", enter:" + entered + ", wifi:" + NetworkUtil.isWifi(this));
		return mustEnable && NetworkUtil.isWifi(this) && !entered;
	}

	/**
	 * Passes from=1 and finishes this activity, so back from the must-install screen does not
	 * return here.
	 */
	private void startMustInstallActivity() {
		Intent intent = new Intent(this, MustInstallActivity.class);
		intent.putExtra("from", 1);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && menuDrawer.isMenuVisible()) {
			menuDrawer.closeMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && shouldShowMustInstall()) {
			startMustInstallActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
