package com.milarix.sl.framework.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's settings, in the preferences "lq.locker" that the locker reads. Where callers use
 * two names for one setting, both read and write the same value.
 */
public class SettingsPrefs {

	private static final String NAME = "lq.locker";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static boolean get(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	private static void set(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getUnlockType(Context context, int def) {
		return prefs(context).getInt("unlock_type", def);
	}

	/**
	 * Type 3 is the gesture unlock: the locker shows its gesture overlay while "gesture_enable"
	 * is set.
	 */
	public static void setUnlockType(Context context, int type) {
		prefs(context).edit().putInt("unlock_type", type).putBoolean("gesture_enable", type == 3).commit();
	}

	public static int getBackgroundType(Context context, int def) {
		return prefs(context).getInt("background_type", def);
	}

	public static void setBackgroundType(Context context, int type) {
		prefs(context).edit().putInt("background_type", type).commit();
	}

	public static String getSelectedGesture(Context context, String def) {
		return prefs(context).getString("selected_gesture", def);
	}

	public static void setSelectedGesture(Context context, String name) {
		prefs(context).edit().putString("selected_gesture", name).commit();
	}

	public static String getSelectedGestureName(Context context, String def) {
		return getSelectedGesture(context, def);
	}

	public static void setSelectedGestureName(Context context, String name) {
		setSelectedGesture(context, name);
	}

	public static boolean isUnlockSoundEnabled(Context context, boolean def) {
		return get(context, "unlock_sound", def);
	}

	public static void setUnlockSound(Context context, boolean value) {
		set(context, "unlock_sound", value);
	}

	public static boolean isAppShortcutEnabled(Context context, boolean def) {
		return get(context, "app_shortcut", def);
	}

	public static void setAppShortcut(Context context, boolean value) {
		set(context, "app_shortcut", value);
	}

	public static boolean isHideStatusbar(Context context, boolean def) {
		return get(context, "hide_statusbar", def);
	}

	public static void setHideStatusbar(Context context, boolean value) {
		set(context, "hide_statusbar", value);
	}

	public static boolean isShowOperator(Context context, boolean def) {
		return get(context, "show_operator", def);
	}

	public static void setShowOperator(Context context, boolean value) {
		set(context, "show_operator", value);
	}

	public static boolean isDisableHomekey(Context context, boolean def) {
		return get(context, "disable_homekey", def);
	}

	public static boolean isHomeKeyDisabled(Context context, boolean def) {
		return isDisableHomekey(context, def);
	}

	public static void setDisableHomekey(Context context, boolean value) {
		set(context, "disable_homekey", value);
	}

	public static boolean isDisableSystemLocker(Context context, boolean def) {
		return get(context, "disable_systemlocker", def);
	}

	public static void setDisableSystemLocker(Context context, boolean value) {
		set(context, "disable_systemlocker", value);
	}

	public static boolean isFeatureDisabled(Context context, boolean def) {
		return get(context, "disable_feature", def);
	}

	public static boolean isLockerDisabled(Context context, boolean def) {
		return isFeatureDisabled(context, def);
	}

	public static void setFeatureDisabled(Context context, boolean value) {
		set(context, "disable_feature", value);
	}
}
