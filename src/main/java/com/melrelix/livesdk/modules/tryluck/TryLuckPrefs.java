/*
 * Stores three try-luck values under fixed preference keys: whether the feature is enabled,
 * whether the shortcut icon was made, and when resources were last fetched. One lazily created
 * instance serves all callers.
 */
package com.melrelix.livesdk.modules.tryluck;

import com.melrelix.livesdk.commons.preference.BasePreference;

public class TryLuckPrefs extends BasePreference {
	private static TryLuckPrefs instance;

	private TryLuckPrefs() {
	}

	public static TryLuckPrefs getInstance() {
		if (instance == null) {
			instance = new TryLuckPrefs();
		}
		return instance;
	}

	public void setEnabled(boolean enable) {
		setBooleanValue("tryluck_enable", enable);
	}
	
	public boolean isEnabled() {
		return getBooleanValue("tryluck_enable");
	}

	public void setIconCreated(boolean create) {
		setBooleanValue("icon_create", create);
	}
	
	public boolean isIconCreated() {
		return getBooleanValue("icon_create");
	}

	public void setLastGetLuckResourceTime(long time) {
		setLongValue("last_get_luck_resource", time);
	}
	
	/**
	 * showResource compares this time with now to decide on its two-day refresh.
	 */
	public long getLastGetLuckResourceTime() {
		return getLongValue("last_get_luck_resource");
	}
}
