/*
 * Builds the lock-screen settings screen. Each row either opens a chooser activity for a result,
 * or flips a SwitchButton whose change listener writes the value straight to SettingsPrefs.
 * Chooser results come back through onActivityResult under request codes 256 (unlock type), 257
 * (background) and 258 (gesture); each returned index or name is shown in a summary TextView and
 * saved. initViews must run before showAppVersion, because the version label is only looked up
 * there. onResume refreshes the gesture summary, and when no gesture is selected it moves a stored
 * gesture unlock type back to the resource default.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milarix.sl.framework.FrameworkService;
import com.milarix.sl.framework.R;
import com.milarix.sl.framework.utils.ServiceUtils;

public class SettingsActivity extends Activity {

	private static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Clickable row containers. Each row's click handler either launches a chooser for a result or
	 * inverts the matching SwitchButton below.
	 */
	private LinearLayout backLayout;
	private LinearLayout unlockTypeLayout;
	private LinearLayout gestureConfigLayout;
	private LinearLayout themeManageLayout;
	private LinearLayout moreLockerLayout;
	private LinearLayout lockerBackgroundLayout;

	private RelativeLayout soundEffectLayout;
	private RelativeLayout appShortcutLayout;
	private RelativeLayout hideStatusbarLayout;
	private RelativeLayout showOperatorLayout;
	private RelativeLayout homekeyLayout;
	private RelativeLayout systemLockerLayout;
	private RelativeLayout disableFeatureLayout;
	private RelativeLayout aboutVersionLayout;

	/**
	 * Summary labels that show the current choice. gestureConfigSummary is only looked up in
	 * onResume, not in initViews.
	 */
	private TextView unlockTypeSummary;
	private TextView themeManageSummary;
	private TextView lockerBackgroundSummary;
	private TextView aboutVersionSummary;
	private TextView gestureConfigSummary;
	
	/**
	 * Each switch's change listener saves its state to SettingsPrefs at once, so a tap on the row
	 * or on the switch itself is persisted immediately.
	 */
	private SwitchButton soundEffectSwitch;
	private SwitchButton appShortcutSwitch;
	private SwitchButton hideStatusbarSwitch;
	private SwitchButton showOperatorSwitch;
	private SwitchButton homekeySwitch;
	private SwitchButton systemLockerSwitch;
	private SwitchButton disableFeatureSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screenlocker_settings_layout);

		initViews();
		showAppVersion();
		
		// 启动服务
		boolean off = getResources().getBoolean(R.bool.disable_feature_def);
		// The disabled flag falls back to the disable_feature_def resource when it was never
		// stored. The service starts only when the feature is enabled and no service with
		// FrameworkService's simple class name is already running.
		if(!SettingsPrefs.isFeatureDisabled(this, off)){
			boolean isRunning = ServiceUtils.isServiceRunning(SettingsActivity.this, FrameworkService.class.getSimpleName());
			if (!isRunning) {
				startService(new Intent(this, FrameworkService.class));
			}
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result, or one without data, leaves both the summary and the stored
		// preference unchanged.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 256:
					// -1 marks a missing extra, so only a real list position is saved. The
					// position becomes a label through getUnlockTypeName, e.g. 1 gives the drag
					// label.
					int posType = data.getIntExtra("list_position", -1);
					if(posType != -1){
						unlockTypeSummary.setText(getUnlockTypeName(posType));
						SettingsPrefs.setUnlockType(this, posType);
					}
					break;
					
				case 257:
					// Same -1 check. The position is the index in the background chooser list and
					// is mapped to a label by getBackgroundName.
					int posBg = data.getIntExtra("list_position", -1);
					if (posBg != -1) {
						lockerBackgroundSummary.setText(getBackgroundName(posBg));
						SettingsPrefs.setBackgroundType(this, posBg);
					}
					break;
					
				case 258:
					String gestureName = data.getStringExtra("gestureName");
					// A null or empty name is ignored, so the current selection is kept.
					// gestureConfigSummary is already set here because onResume ran before this
					// screen opened the chooser.
					if(gestureName != null && gestureName.length() > 0){
						gestureConfigSummary.setText(gestureName);
						SettingsPrefs.setSelectedGesture(this, gestureName);
					}
					
					break;

			}
		}
	}

	/**
	 * Looks up every row, attaches its handlers and loads the stored values, each read with a
	 * resource default as fallback.
	 */
	private void initViews() {

		backLayout = (LinearLayout) findViewById(R.id.sl_settings_back);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		unlockTypeLayout = (LinearLayout) findViewById(R.id.sl_settings_unlock_type_layout);
		unlockTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iUnlock = new Intent(SettingsActivity.this, SettingsChooseUnlockTypeActivity.class);
				startActivityForResult(iUnlock, 256);
			}
		});
		
		// Fallback unlock type used when none is stored. It is mapped to a label the same way as a
		// chooser result.
		int unlockDef = getResources().getInteger(R.integer.unlock_type_def);
		
		unlockTypeSummary = (TextView) findViewById(R.id.sl_settings_unlock_type_summary);
		unlockTypeSummary.setText(getUnlockTypeName(SettingsPrefs.getUnlockType(this, unlockDef)));

		gestureConfigLayout = (LinearLayout) findViewById(R.id.sl_settings_gesture_config_layout);
		gestureConfigLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent iGesture = new Intent(SettingsActivity.this, SettingsChooseGestureActivity.class);
				startActivityForResult(iGesture, 258);
			}
		});

		themeManageLayout = (LinearLayout) findViewById(R.id.sl_settings_theme_manage_layout);
		themeManageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		themeManageSummary = (TextView) findViewById(R.id.sl_settings_theme_manage_summary);
		// The theme summary is always set to the default theme string; no preference is read for
		// it.
		themeManageSummary.setText(getResources().getString(R.string.theme_default));

		moreLockerLayout = (LinearLayout) findViewById(R.id.sl_settings_more_locker_layout);
		moreLockerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lockerBackgroundLayout = (LinearLayout) findViewById(R.id.sl_settings_locker_background_layout);
		lockerBackgroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iBackground = new Intent(SettingsActivity.this, SettingsChooseBackgroundActivity.class);
				startActivityForResult(iBackground, 257);
			}
		});
		
		int bgDef = getResources().getInteger(R.integer.background_type_def);
		
		lockerBackgroundSummary = (TextView) findViewById(R.id.sl_settings_locker_background_summary);
		lockerBackgroundSummary.setText(getBackgroundName(SettingsPrefs.getBackgroundType(this, bgDef)));

		soundEffectLayout = (RelativeLayout) findViewById(R.id.sl_settings_sound_effect_layout);
		// A tap anywhere on the row inverts the switch. The switch's change listener then saves
		// the new value.
		soundEffectLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(soundEffectSwitch.isChecked()){
					soundEffectSwitch.setChecked(false);
				}else {
					soundEffectSwitch.setChecked(true);
				}
					
			}
		});
		
		boolean soundDef = getResources().getBoolean(R.bool.unlock_sound_def);
		
		soundEffectSwitch = (SwitchButton) findViewById(R.id.sl_settings_sound_effect_switch);
		soundEffectSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setUnlockSound(SettingsActivity.this, isChecked);
			}
		});
		
		// Shows the stored state, falling back to unlock_sound_def when it was never saved.
		soundEffectSwitch.setChecked(SettingsPrefs.isUnlockSoundEnabled(this, soundDef));

		// The remaining toggle rows use the same pattern: a row click inverts the switch, the
		// listener saves the value, and the initial state comes from SettingsPrefs with a boolean
		// resource as default.
		appShortcutLayout = (RelativeLayout) findViewById(R.id.sl_settings_app_shortcut_layout);
		appShortcutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if(appShortcutSwitch.isChecked()){
					appShortcutSwitch.setChecked(false);
				}else {
					appShortcutSwitch.setChecked(true);
				}
			}
		});
		
		boolean shourtcutDef = getResources().getBoolean(R.bool.app_shortcut_def);

		appShortcutSwitch = (SwitchButton) findViewById(R.id.sl_settings_app_shortcut_switch);
		appShortcutSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setAppShortcut(SettingsActivity.this, isChecked);
			}
		});

		appShortcutSwitch.setChecked(SettingsPrefs.isAppShortcutEnabled(this, shourtcutDef));

		hideStatusbarLayout = (RelativeLayout) findViewById(R.id.sl_settings_hide_statusbar_layout);
		hideStatusbarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if(hideStatusbarSwitch.isChecked()){
					hideStatusbarSwitch.setChecked(false);
				}else {
					hideStatusbarSwitch.setChecked(true);
				}
			}
		});
		
		boolean hideDef = getResources().getBoolean(R.bool.hide_statusbar_def);

		hideStatusbarSwitch = (SwitchButton) findViewById(R.id.sl_settings_hide_statusbar_switch);
		hideStatusbarSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setHideStatusbar(SettingsActivity.this, isChecked);
			}
		});

		hideStatusbarSwitch.setChecked(SettingsPrefs.isHideStatusbar(this, hideDef));

		showOperatorLayout = (RelativeLayout) findViewById(R.id.sl_settings_show_operator_layout);
		showOperatorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(showOperatorSwitch.isChecked()){
					showOperatorSwitch.setChecked(false);
				}else {
					showOperatorSwitch.setChecked(true);
				}
			}
		});
		
		boolean showDef = getResources().getBoolean(R.bool.show_operator_def);

		showOperatorSwitch = (SwitchButton) findViewById(R.id.sl_settings_show_operator_switch);
		showOperatorSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setShowOperator(SettingsActivity.this, isChecked);
			}
		});
		showOperatorSwitch.setChecked(SettingsPrefs.isShowOperator(this, showDef));

		homekeyLayout = (RelativeLayout) findViewById(R.id.sl_settings_homekey_layout);
		homekeyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(homekeySwitch.isChecked()){
					homekeySwitch.setChecked(false);
				}else {
					homekeySwitch.setChecked(true);
				}
			}
		});
		
		
		// The preference holds true when the home key is to be disabled, so a checked switch means
		// disabled.
		boolean homekeyDef = getResources().getBoolean(R.bool.disable_homekey_def);

		homekeySwitch = (SwitchButton) findViewById(R.id.sl_settings_homekey_switch);
		homekeySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setDisableHomekey(SettingsActivity.this, isChecked);
			}
		});
		homekeySwitch.setChecked(SettingsPrefs.isDisableHomekey(this, homekeyDef));

		systemLockerLayout = (RelativeLayout) findViewById(R.id.sl_settings_system_locker_layout);
		systemLockerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(systemLockerSwitch.isChecked()){
					systemLockerSwitch.setChecked(false);
				}else {
					systemLockerSwitch.setChecked(true);
				}
			}
		});
		
		// Here too a checked switch means the system lock screen is to be disabled.
		boolean systemlockerDef = getResources().getBoolean(R.bool.disable_systemlocker_def);

		systemLockerSwitch = (SwitchButton) findViewById(R.id.sl_settings_system_locker_switch);
		systemLockerSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setDisableSystemLocker(SettingsActivity.this, isChecked);
			}
		});
		systemLockerSwitch.setChecked(SettingsPrefs.isDisableSystemLocker(this, systemlockerDef));

		disableFeatureLayout = (RelativeLayout) findViewById(R.id.sl_settings_disable_feature_layout);
		disableFeatureLayout.setOnClickListener(new OnClickListener() {
			// The row click flips the switch and also starts or stops the service directly.
			// Unchecked means the feature is enabled and FrameworkService should run; checked
			// means it is stopped.
			@Override
			public void onClick(View v) {
				if(disableFeatureSwitch.isChecked()){
					disableFeatureSwitch.setChecked(false);
					startService(new Intent(SettingsActivity.this, FrameworkService.class));
				}else {
					disableFeatureSwitch.setChecked(true);
					stopService(new Intent(SettingsActivity.this, FrameworkService.class));
				}
			}
		});
		
		boolean off = getResources().getBoolean(R.bool.disable_feature_def);

		disableFeatureSwitch = (SwitchButton) findViewById(R.id.sl_settings_disable_feature_switch);
		disableFeatureSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is saved first. Then a checked switch (feature disabled) stops
				// FrameworkService and an unchecked one starts it.
				SettingsPrefs.setFeatureDisabled(SettingsActivity.this, isChecked);
				if (isChecked) {
					stopService(new Intent(SettingsActivity.this, FrameworkService.class));
				} else {
					startService(new Intent(SettingsActivity.this, FrameworkService.class));
				}
			}
		});
		// Uses the same disable_feature_def fallback as onCreate, so the switch and the service
		// check agree when nothing is stored.
		disableFeatureSwitch.setChecked(SettingsPrefs.isFeatureDisabled(this, off));

		// Found here so showAppVersion, which runs after initViews, can fill it in.
		aboutVersionSummary = (TextView) findViewById(R.id.sl_settings_about_version_summary);

		aboutVersionLayout = (RelativeLayout) findViewById(R.id.sl_settings_about_version_layout);
		aboutVersionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Maps a stored unlock type to its label: 0 ripple, 1 drag, 2 long press, 3 gesture. Any other
	 * value returns null.
	 */
	private String getUnlockTypeName(int type){
		String summary = null;
		
		switch (type) {
	        case 0:
	        	summary = getResources().getString(R.string.unlock_type_ripple);
	            break;
	        case 1:
	        	summary = getResources().getString(R.string.unlock_type_drag);
	            break;
	        case 2:
	        	summary = getResources().getString(R.string.unlock_type_longpress);
	            break;
	        case 3:
	        	summary = getResources().getString(R.string.unlock_gesture);
	        	break;
	        default:
	        	break;
	    }
		
		return summary;
	}
	
	/**
	 * Maps the background index saved from request 257 to its label. Values outside 0 to 2 return
	 * null.
	 */
	private String getBackgroundName(int type){
		String summary = null;

		switch (type) {
		case 0: // 跟随系统壁纸并模糊处理
			summary = getResources().getString(R.string.bg_system_wallpaper_indistinct);
			break;
		case 1: // 跟随系统壁纸
			summary = getResources().getString(R.string.bg_system_wallpaper_system);
			break;
		case 2: // 自定义锁屏背景
			summary = getResources().getString(R.string.bg_system_wallpaper_custom);
			break;
		default:
			break;
		}

		return summary;
	}

	/**
	 * Reads versionName from this package's PackageInfo and keeps the "v1.0" fallback if the
	 * lookup throws. The null check covers a call made before initViews has found the label.
	 */
	private void showAppVersion() {
		String versionName = "v1.0";

		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (aboutVersionSummary != null) {
			aboutVersionSummary.setText(versionName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Looked up and refreshed on every resume, so the label reflects gestures that were added,
		// renamed or deleted in other screens while this one was paused.
		gestureConfigSummary = (TextView)findViewById(R.id.sl_settings_gesture_config_summary);
		// An empty string is the fallback, so a missing preference and an empty one both count as
		// "no gesture selected".
		String selectedName = SettingsPrefs.getSelectedGesture(this, "");
		if(selectedName != null && selectedName.length() > 0){
			gestureConfigSummary.setText(selectedName);
		}else{
			gestureConfigSummary.setText(R.string.settings_gesture_none);
			int defaultType = getResources().getInteger(R.integer.unlock_type_def);
			// 3 is the gesture unlock type
			if(SettingsPrefs.getUnlockType(this, defaultType) == 3){
				// The gesture unlock type needs a selected gesture, so a stored 3 is replaced by
				// the resource default and the summary is redrawn. For example, with a default of
				// 0 the label changes to ripple; if the default is itself 3, the value stays 3.
				SettingsPrefs.setUnlockType(this, defaultType);
				unlockTypeSummary.setText(getUnlockTypeName(SettingsPrefs.getUnlockType(this, defaultType)));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
