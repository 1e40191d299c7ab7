package com.milarix.configcenter;

/**
 * Told of the tab that the config center shows.
 */
public interface TabChangeListener {

	void onTabChanged(String tabId);
}
