package com.milarix.lqwidget.search;

import com.badlogic.gdx.Gdx;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * The search box of the search widget, from left over width: it shows a hot word, and a tap opens
 * the board of hot words over the screen.
 */
public class SearchEditTextView extends TouchableNode {

	private final TextLabel mHint;
	private final HotwordGroupView mHotwordGroup;

	public SearchEditTextView(float left, float width) {
		enableTouch();
		Sprite box = SearchUtil.getSpriteFromAsset("search_pic_tab.png");
		box.ignoreAnchorPointForPosition(true);
		box.setSize(width, box.getHeight());
		box.setPosition(left, 0);
		addChild(box);
		mHint = new TextLabel(" ", SearchUtil.getScaleWidth(30));
		mHint.ignoreAnchorPointForPosition(true);
		mHint.setPosition(left + SearchUtil.getScaleWidth(20), 0);
		addChild(mHint);
		mHotwordGroup = new HotwordGroupView(this, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		mHotwordGroup.setVisible(false);
		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(TouchableNode source, TouchEvent event) {
				showHotwords();
			}
		});
	}

	public void setHint(String hotword) {
		mHint.setText(hotword);
	}

	public String getHint() {
		return mHint.getText();
	}

	/**
	 * Opens the board of hot words over the scene and lets them fly in.
	 */
	public void showHotwords() {
		if (mHotwordGroup.getParentNode() == null) {
			UIStage.getInstance().getCurrentScene().addChild(mHotwordGroup);
		}
		SearchHotwordManager.getInstance().showSearchHotwordBroad(mHotwordGroup);
		refreshHotwords();
	}

	public void refreshHotwords() {
		mHotwordGroup.getAnimView().startAnim();
	}
}
