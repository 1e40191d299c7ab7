package com.milarix.lqwidget.search;

import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * The board of hot words that the search box opens over the home screen: the hot words fly in, a
 * tap on one searches it.
 */
public class HotwordGroupView extends TouchableNode {

	private final SearchEditTextView mSearchBox;
	private final HotwordAnimView mAnimView;

	public HotwordGroupView(SearchEditTextView searchBox, float width, float height) {
		mSearchBox = searchBox;
		enableTouch();
		setSize(width, height);
		mAnimView = new HotwordAnimView(width, height);
		addChild(mAnimView);
	}

	/**
	 * The SDK's hot words came: the box shows the first.
	 */
	public void setHotwords(String[] hotwords) {
		if (hotwords.length > 0) {
			mSearchBox.setHint(hotwords[0]);
		}
	}

	public void gotoHotwordDetail(String hotword) {
		SearchHotwordManager.getInstance().dismissSearchHotwordBroad();
		LauncherSdk.openSearch(UIAndroidHelper.getActivityContext(), hotword);
	}

	public HotwordAnimView getAnimView() {
		return mAnimView;
	}
}
