/*
 * Builds a search widget sized from the screen width and density, with a search edit text and,
 * when isShowTab is set, two tab buttons of equal width. The constructor computes margins and the
 * shared width first, creates the tabs (which need the tab sprite and width), then adds the edit
 * text, whose position depends on the tab gap. refreshHotwords forwards to the edit text once it
 * exists.
 */
package com.milarix.lqwidget.search;

import com.badlogic.gdx.Gdx;
import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * Search view.
 */
public class SearchPluginView extends LqWidget implements ClickListener2 {	

	/**
	 * Height in density-independent units, multiplied by screen density in the constructor.
	 */
	private static final int SEARCH_HEIGHT = 30;
	
	//距离左、右边的距离.
	private static final int LEFT_RIGHT_MARGIN_BASE = 15;
	
	private SearchEditTextView mEditTextView;					//搜索框.
	TextButton mLeftButton;									//左边选项.
	TextButton mRightButton;									//右边选项.
	
	/**
	 * Placeholder values of 1 are replaced in the constructor before any child is created.
	 */
	private float mScreenWidth = 1;
	private float leftMargin = 1;
	private float rightMargin = 1;
	
	private Sprite mTabSprite;
	private float mTabWidth;
	private float mTabGap = 0;
	
	/**
	 * Screen width minus both margins; the two tabs and their gap together fill exactly this
	 * width.
	 */
	private float widthLine;

	/**
	 * Read in the constructor and in createSearchEditText, so it must hold its final value before
	 * construction.
	 */
	private boolean isShowTab = false;

	/**
	 * Creates the search plugin view.
	 */
	public SearchPluginView(WidgetInfo info) {
		
		enableTouch();
		mScreenWidth = Gdx.graphics.getWidth();
		
		leftMargin = LEFT_RIGHT_MARGIN_BASE * Gdx.graphics.getDensity();
		rightMargin = LEFT_RIGHT_MARGIN_BASE * Gdx.graphics.getDensity();
		// Example: screen 1080 wide and density 2 give margins of 30 each and widthLine 1020.
		widthLine = mScreenWidth - leftMargin - rightMargin;
		
		float serachboxHeight = SEARCH_HEIGHT * Gdx.graphics.getDensity();

		if(isShowTab){
			// On a 1080-wide screen this gap is 15, so each tab is (1020 - 15) / 2 = 502.5 wide.
			mTabGap = SearchUtil.getScaleWidth(10);
			mTabWidth = (widthLine - mTabGap) / 2.0f;
			mTabSprite = SearchUtil.getSpriteFromAsset("search_pic_tab.png");
			mTabSprite.setSize(mTabWidth, mTabSprite.getHeight());
			
			createTabView();
		}
		
		createSearchEditText(serachboxHeight);
		setSize(info.width, serachboxHeight);
		
	}

	private void createTabView() {
		mLeftButton = createTabButton(leftMargin, "LEFT");
		// The right tab starts one tab width plus the gap past the left margin, so it ends at the
		// right margin.
		mRightButton = createTabButton(leftMargin + mTabWidth + mTabGap, "RIGHT");
	}

	private TextButton createTabButton(float x, String name) {
		TextButton tButton = new TextButton(name);
		// Each button gets its own clone, so the two tabs never share one sprite node.
		tButton.setSrc((Sprite)mTabSprite.clone());
		tButton.setSize(mTabWidth, mTabSprite.getHeight());
		tButton.setPosition(x, 0);
		tButton.setOnClickListener(this);
		addChild(tButton);
		return tButton;
	}

	private void createSearchEditText(float serachboxHeight) {
		mEditTextView = new SearchEditTextView(leftMargin, widthLine);
		mEditTextView.setSize(mScreenWidth , serachboxHeight / 2.0f);
		if(isShowTab){
			// The gap is added only when tabs are shown, which keeps the edit text clear of them.
			mEditTextView.setPosition(0, serachboxHeight / 2.0f + mTabGap);
		}else {
			mEditTextView.setPosition(0, serachboxHeight / 2.0f);
		}
		addChild(mEditTextView);
	}

	@Override
	public void onClick(TouchableNode view, TouchEvent event) {
		if(view == mLeftButton){
		}else if (view == mRightButton) {
		}
	}
	
	public void refreshHotwords(){
		if(mEditTextView != null){
			mEditTextView.refreshHotwords();
		}
	}
	
}
