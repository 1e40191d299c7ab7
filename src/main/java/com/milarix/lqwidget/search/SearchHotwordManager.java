package com.milarix.lqwidget.search;

import com.milarix.uiengine.nodes.Node;

/**
 * Whether the board of search hot words is open over the home screen.
 */
public class SearchHotwordManager {

	private static SearchHotwordManager instance;

	private boolean hotwordShow;
	private Node board;

	public static synchronized SearchHotwordManager getInstance() {
		if (instance == null) {
			instance = new SearchHotwordManager();
		}
		return instance;
	}

	public boolean isSearchHotwordShow() {
		return hotwordShow;
	}

	public void showSearchHotwordBroad(Node board) {
		this.board = board;
		board.setVisible(true);
		hotwordShow = true;
	}

	public void dismissSearchHotwordBroad() {
		hotwordShow = false;
		if (board != null) {
			board.setVisible(false);
		}
	}
}
