package com.milarix.lqwidget.search;

/**
 * Whether the board of search hot words is open over the home screen.
 */
public class SearchHotwordManager {

	private static SearchHotwordManager instance;

	private boolean hotwordShow;

	public static synchronized SearchHotwordManager getInstance() {
		if (instance == null) {
			instance = new SearchHotwordManager();
		}
		return instance;
	}

	public boolean isSearchHotwordShow() {
		return hotwordShow;
	}

	public void dismissSearchHotwordBroad() {
		hotwordShow = false;
	}
}
