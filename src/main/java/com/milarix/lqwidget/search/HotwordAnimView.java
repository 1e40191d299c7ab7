/*
 * Shows search hotwords as up to three pages of seven buttons that slide in from the sides, with a
 * refresh button at the top right. Hotwords arrive asynchronously from LauncherSdk and are paged
 * on the Gdx app thread; startAnim is held back by a lock-guarded deferred task until then. Each
 * refresh advances the page, places the seven buttons from fixed per-page sprite and position
 * tables, then chains MoveTo listeners: a quick move off-screen, a short wait, and a slide back
 * in. After that, a refresh tap hides the page and starts the next one. The parent must be a
 * HotwordGroupView, since both the hotword callback and button clicks cast to it.
 */
package com.milarix.lqwidget.search;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.milarix.launcher.sdk.LauncherSdk;
import com.melrelix.livesdk.modules.defaultlauncher.StringUtils;
import com.milarix.launcherframework.views.ButtonView;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextField;
import com.melrelix.livesdk.modules.search.SearchListener;

import java.util.ArrayList;

public class HotwordAnimView extends TouchableNode {
	
	private static final String HOTWORD = "hotword_";
	/**
	 * Hotwords per page; a slot's word is mHotwords[page * BASE_NUM + buttonIndex].
	 */
	private static final int BASE_NUM = 7;
	
	/**
	 * Kinds of MyActionListener; the kind decides what runs when a pass of moves stops.
	 */
	private static final int ACTION_HIDE = 0;
	private static final int ACTION_SHOW = 1;
	private static final int ACTION_WAIT = 2;
	

	private ArrayList<ButtonView> mUIViews;

	/**
	 * The starting values here are overwritten by init with scaled ones; being static, they are
	 * shared by all instances and reset by each new one.
	 */
	private static float mTextsize = 34;
	
	private static float mMarginV = 15;
	private static float mMarginH = 0;
	private static float mMarginTop = 0;
	
	/**
	 * Page count after calcuPage(String[]): the ceiling of the word count over seven, capped at 3.
	 * It is static, so it is shared across instances.
	 */
	private static int mTotalPage = 1;
	/**
	 * Starts at -1 so that the first refresh's increment lands on page 0.
	 */
	private int mCurrentPage = -1;
	/**
	 * Set when a slide-in finishes; hideAnim acts only while it is true, so refresh taps during an
	 * animation are ignored. It is static and shared across instances.
	 */
	private static boolean isAnimFinish = false;

	private float mScreenWidth = 1;
	private float mMarginRight = 1;
	private float mMarginRefreshTop = 1;
	private ButtonView mRefreshButton;
	
	private Sprite mRefreshSpriteN;
	private Sprite mRefreshSpriteP;
	private Sprite mLongSprite1;
	private Sprite mLongSprite2;
	private Sprite mLongSprite3;
	private Sprite mShortSprite1;
	private Sprite mShortSprite2;
	private Sprite mShortSprite3;
	/**
	 * Steers the listeners: true after refreshPage (do the wait next), false once the slide-in
	 * begins or a hide is requested.
	 */
	private boolean isShow = true;
	
	/**
	 * Null until hotwords arrive.
	 */
	private String[] mHotwords = null;
	private MyActionListener actionHideActionListener = new MyActionListener(ACTION_HIDE);
	private MyActionListener actionShowActionListener = new MyActionListener(ACTION_SHOW);
	private MyActionListener actionWaitActionListener = new MyActionListener(ACTION_WAIT);
	
	private TextField textField;
	
	//热词数据异步返回，在返回前调用startAnim时，刷新动画会推迟到热词数据返回后执行
	private boolean hasInit;
	/**
	 * A refresh requested before hotwords arrived; only the latest request is kept, and
	 * calcuPage(String[]) runs it once.
	 */
	private Runnable refreshTask;
	
	public void setTextField(TextField textField) {
		this.textField = textField;
	}

	/**
	 * Size and width are set before init because placing the refresh button reads mScreenWidth and
	 * getHeight().
	 */
	public HotwordAnimView(float width, float height) {
		enableTouch();
		setSize(width, height);
		mScreenWidth = width;
		init();
	}

	/**
	 * Sprites load first because the refresh button and every page layout take their sizes from
	 * them.
	 */
	private void init() {
		mMarginV = SearchUtil.getScaleWidth(21f);
		mMarginH = SearchUtil.getScaleWidth(0f);
		mTextsize = SearchUtil.getScaleWidth(40f);
		mMarginTop = SearchUtil.getScaleWidth(124f);
		mMarginRight = SearchUtil.getScaleWidth(56f);
		mMarginRefreshTop = SearchUtil.getScaleWidth(42f);
		
		mUIViews = new ArrayList<ButtonView>();
		
		initSprite();
		initRefreshButton();
		initBaseView();
		
		getHotwords();
		
		// A capture listener sees touches on this node first. It takes IME focus from the text
		// field, and a touch inside the refresh button's box requests a hide and opens search;
		// openSearch runs even when hideAnim ignores the tap.
		addCaptureListener(new GestureEventHandler(){

			@Override
			public void onTouchDown(TouchEvent event, float x, float y, int pointer, int button) {
				if(textField != null){
					textField.detachFromIME();
				}
				Rectangle rect = mRefreshButton.getBoundingBoxRelativeToParent();
				if(rect.contains(x, y)){
					hideAnim();
					LauncherSdk.openSearch(UIAndroidHelper.getContext());
				}
			}
			
		});
	}
	
	/**
	 * get hotwords
	 */
	private void getHotwords() {
		Log.d("HotwordAnimView", "getHotwords()");
		// The result is posted to the Gdx app thread so that node changes and paging happen there.
		// onErr does nothing, which leaves hasInit false and keeps any startAnim request deferred.
		LauncherSdk.getHotwords(UIAndroidHelper.getActivityContext(), new SearchListener() {

			@Override
			public void onGetHotwords(final String[] hotwords) {
				Gdx.app.postRunnable(new Runnable(){
					public void run(){
						((HotwordGroupView)getParentNode()).setHotwords(hotwords);
						calcuPage(hotwords);
					}
				});
			}

			@Override
			public void onErr() {
			}
		});
	}
	
	
	/**
	 * calculate page from hotwords
	 * @param hotwords
	 */
	private void calcuPage(String[] hotwords) {
		mHotwords = hotwords;
		// Ceiling division, capped: 16 words gives 2 + 1 = 3 pages, 9 gives 2, 30 gives 5 capped
		// to 3, and an empty array gives 0.
		int curpage = mHotwords.length / BASE_NUM;
		curpage += mHotwords.length % BASE_NUM > 0 ? 1 : 0;
		mTotalPage = curpage > 3 ? 3 : curpage;
		// Shares the lock with startAnim, so checking hasInit and storing or consuming refreshTask
		// cannot interleave, and a deferred refresh runs exactly once.
		synchronized(this){
			hasInit = true;
			if(refreshTask != null){
				refreshTask.run();
			}
			refreshTask = null;
		}
	}

	private void initRefreshButton() {
		mRefreshButton = new TextButton();
		mRefreshButton.setSrc(mRefreshSpriteN,mRefreshSpriteP);
		// With a centred anchor, the position is the centre: x = width - mMarginRight - w/2 keeps
		// the right edge mMarginRight in from the side, and y does the same from the top.
		mRefreshButton.setAnchorPoint(0.5f, 0.5f);
		mRefreshButton.setSize(mRefreshSpriteN.getWidth(), mRefreshSpriteN.getHeight());
		mRefreshButton.setPosition(mScreenWidth - mMarginRight - mRefreshSpriteN.getWidth()/2.f, getHeight()
				- mMarginRefreshTop - mRefreshSpriteN.getHeight()/2.f);
		addChild(mRefreshButton);
	}
	
	public void startAnim() {
		// If hotwords are already paged, the refresh runs at once; otherwise it is stored,
		// replacing any earlier pending one.
		synchronized(this){
			if(hasInit){
				refreshPage();
			}else{
				refreshTask = new Runnable(){
					@Override
					public void run() {
						refreshPage();
					}
					
				};
			}
		}
	}
	
	/**
	 * Sets isShow, advances the page, places the buttons hidden at their home spots, then starts a
	 * 0.02 s pass that moves them off-screen; the SHOW listener continues the cycle from there.
	 */
	private void refreshPage() {
		isShow = true;
		calcuPage();
		resetPage();
		runAnim(0.02f, ACTION_SHOW);
	}
	
	private void hideAnim() {

		// Clearing isShow makes the HIDE listener go on to refreshPage, which shows the next page.
		if (isAnimFinish) {
			isAnimFinish = false;
			isShow = false;
			runAnim(0.5f, ACTION_HIDE);
		}
	}

	/**
	 * calculate next page
	 */
	private void calcuPage() {
		// Wraps around: with 3 pages the index runs 0, 1, 2, 0; with 0 pages it stays at 0.
		mCurrentPage++;
		if (mCurrentPage>=mTotalPage) mCurrentPage = 0;
	}
	
	/**
	 * Flips each button between on-screen and off-screen. A tag 0 button with x > 0 leaves to x =
	 * -width, otherwise it returns to the home x stored in its user data. A tag 1 button with x <
	 * width leaves to x = 2 * width, otherwise it returns home. For example, with width 600, a tag
	 * 1 button at home 300 moves to 1200, and the next pass sends it back to 300. Only the last
	 * button's move carries the listener, so the next step starts when button 6's move stops.
	 */
	private void runAnim(float duration,int moveAction) {
		
		for (int i = 0; i < BASE_NUM; i++) {
			ButtonView button = mUIViews.get(i);
			float offx = button.getX();
				
			if (Integer.valueOf(button.getTag())==0) {
				if (offx>0) {
					offx = -getWidth();
				} else {
					// Relies on resetButton having stored the home x as a Float.
					offx = (Float) button.getUserData();
				}
			}
			
			if (Integer.valueOf(button.getTag())==1) {
				if (offx < getWidth()) {
					offx = getWidth()*2;
				} else {
					offx = (Float) button.getUserData();
				}
			
			}
			
			MoveTo toAction = MoveTo.moveTo(duration, offx, button.getY());
			if (i==BASE_NUM-1) {
				toAction.addListener(moveAction==ACTION_SHOW?actionShowActionListener:actionHideActionListener);
			}
			
			button.runAction(toAction);
		}
	}
	
	/**
	 * A MoveTo of this node to (0,0) acts as a timer; when it stops, the WAIT listener reveals the
	 * page and slides it in. It also places this node at (0,0).
	 */
	private void waits(float duration) {
		
		MoveTo toAction = MoveTo.moveTo(duration, 0, 0);
		toAction.addListener(actionWaitActionListener);
		runAction(toAction);
	}
	
	private void resetPage() {
		for (int i = 0; i < BASE_NUM; i++) {
			resetButton(i);
		}
	}
	
	private void showPage() {
		for (int i = 0; i < BASE_NUM; i++) {
			ButtonView btn = mUIViews.get(i);
			// Stopping leftover moves lets the slide-in start from the off-screen spot; only slots
			// that have a hotword become visible.
			btn.stopAllActions();
			if (isNotOver(i)){				
				btn.setVisible(true);
			}
		}
	}
	
	/**
	 * Size is set before calculateOffset because positions use the button's own and earlier
	 * buttons' sizes. The home x is saved after positioning so that runAnim can return to it.
	 */
	private void resetButton(int index) {
		Sprite tmpSprite = getUISpriteByPage(index);
		ButtonView button = mUIViews.get(index);
		button.setSrc((Sprite)tmpSprite.clone(), null);
		button.setSize(tmpSprite.getWidth(), tmpSprite.getHeight());
		if (isNotOver(index)) {
			// For example, page 1, index 2 reads word 9.
			String hotword = mHotwords[mCurrentPage*BASE_NUM+index];
			button.setText(hotword, mTextsize, 3);
		}
		calculateOffset(index, button);
		button.setUserData(button.getX());
		button.setVisible(false);
	}
	
	private boolean isNotOver(int i) {
		
		// A slot has a word when the list is non-null, is not a single empty string, and page * 7
		// + i is in range. With 10 words on page 1, slots 0 to 2 (words 7 to 9) are true and slots
		// 3 to 6 are false.
		return mHotwords != null && (mHotwords.length!=1||!StringUtils.isEmpty(mHotwords[0]))&&mHotwords.length > mCurrentPage*BASE_NUM+i;
	}
	
	private void calculateOffset(int index, ButtonView button) {
		
		// Buttons 1 to 6 are placed relative to lower-indexed buttons, so they must be laid out in
		// index order, as resetPage does. A page outside 0 to 2 leaves x at 0 and tag at 0.
		switch (index) {
		case 0:
			calculateButtonOne(button);
			break;
		case 1:
			calculateButtonTwo(button);
			break;
		case 2:
			calculateButtonThree(button);
			break;
		case 3:
			calculateButtonFour(button);
			break;
		case 4:
			calculateButtonFive(button);
			break;
		case 5:
			calculateButtonSix(button);
			break;
		case 6:
			calculateButtonSeven(button);
			break;
		}
	}
	
	/**
	 * Always one row below button 5; it exits left on pages 0 and 1 and right on page 2.
	 */
	private void calculateButtonSeven(ButtonView button) {
		float x = 0;
		float y = 0;
		int tag = 0;
		ButtonView tmpButton = mUIViews.get(5);
		
		if (mCurrentPage == 0) {
			x=SearchUtil.getScaleWidth(119f);
			tag = 0;
		} else if (mCurrentPage == 1) {
			x=SearchUtil.getScaleWidth(226f);
			tag = 0;
		} else if (mCurrentPage == 2) {
			x=SearchUtil.getScaleWidth(252f);
			tag = 1;
		}
		y = tmpButton.getY()-mMarginV-button.getHeight();
		
		setButtonValue(x, y, tag, button);
	}
	
	/**
	 * On page 0 it sits one row below button 4; on pages 1 and 2 it sits on button 4's row, just
	 * to its right.
	 */
	private void calculateButtonSix(ButtonView button) {
		float x = 0;
		float y = 0;
		int tag = 0;
		ButtonView tmpButton = mUIViews.get(4);
		
		if (mCurrentPage == 0) {
			x=SearchUtil.getScaleWidth(185f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 1;
		} else if (mCurrentPage == 1) {
			x = tmpButton.getX()+tmpButton.getWidth()+mMarginH;
			y = tmpButton.getY();
			tag = 1;
		} else if (mCurrentPage == 2) {
			x = tmpButton.getX()+tmpButton.getWidth()+mMarginH;
			y = tmpButton.getY();
			tag = 1;
		}
		
		setButtonValue(x, y, tag, button);
	}
	
	/**
	 * It goes below button 2 on page 0 and below button 3 on pages 1 and 2, always exiting left.
	 */
	private void calculateButtonFive(ButtonView button) {
		float x = 0;
		float y = 0;
		int tag = 0;
		ButtonView tmpButton = mUIViews.get(2);
		
		if (mCurrentPage == 0) {
			x = SearchUtil.getScaleWidth(138f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		} else if (mCurrentPage == 1) {
			tmpButton = mUIViews.get(3);
			x = SearchUtil.getScaleWidth(98f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		} else if (mCurrentPage == 2) {
			tmpButton = mUIViews.get(3);
			x = SearchUtil.getScaleWidth(62f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		}
		
		setButtonValue(x, y, tag, button);
	}
	
	/**
	 * On page 0 it sits on button 2's row to its right; on pages 1 and 2 it goes a row below, and
	 * on page 2 it is right-aligned with a scaled 28 margin.
	 */
	private void calculateButtonFour(ButtonView button) {
		float x = 0;
		float y = 0;
		int tag = 0;
		ButtonView tmpButton = mUIViews.get(2);
		
		if (mCurrentPage == 0) {
			x = tmpButton.getX()+tmpButton.getWidth()+mMarginH;
			y = tmpButton.getY();
			tag = 1;
		} else if (mCurrentPage == 1) {
			x = SearchUtil.getScaleWidth(65f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		} else if (mCurrentPage == 2) {
			x = getWidth()-button.getWidth()-SearchUtil.getScaleWidth(28f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 1;
		}
		
		setButtonValue(x, y, tag, button);
	}
	
	private void calculateButtonThree(ButtonView button) {
		float x = 0;
		float y = 0;
		int tag = 0;
		ButtonView tmpButton = mUIViews.get(1);
		
		if (mCurrentPage == 0) {
			x = SearchUtil.getScaleWidth(58f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		} else if (mCurrentPage == 1) {
			x = SearchUtil.getScaleWidth(210f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 1;
		} else if (mCurrentPage == 2) {
			x = SearchUtil.getScaleWidth(127f);
			y = tmpButton.getY()-mMarginV-button.getHeight();
			tag = 0;
		}
		
		setButtonValue(x, y, tag, button);
	}
	
	/**
	 * Always one row below button 0, with the gap mMarginV between them.
	 */
	private void calculateButtonTwo(ButtonView button) {
		float x = 0;
		int tag = 0;
		
		if (mCurrentPage == 0) {
			x = SearchUtil.getScaleWidth(272f);
			tag = 1;
		} else if (mCurrentPage == 1) {
			x = SearchUtil.getScaleWidth(104f);
			tag = 0;
		} else if (mCurrentPage == 2) {
			x = getWidth()-button.getWidth()-SearchUtil.getScaleWidth(139f);
			tag = 1;
		}
		
		ButtonView tmpButton = mUIViews.get(0);
		float y = tmpButton.getY()-mMarginV-button.getHeight();
		
		setButtonValue(x, y, tag, button);
	}
	
	/**
	 * The top row hangs from the top edge: with height 500, mMarginTop 124 and button height 60, y
	 * = 500 - 124 - 30 = 346.
	 */
	private void calculateButtonOne(ButtonView button) {
		float x = 0;
		int tag = 0;
		
		if (mCurrentPage == 0) {
			x = SearchUtil.getScaleWidth(94f);
		} else if (mCurrentPage == 1) {
			x = SearchUtil.getScaleWidth(196f);
			tag = 1;
		} else if (mCurrentPage == 2) {
			x = SearchUtil.getScaleWidth(165f);
			tag = 0;
		}
		
		float y = getHeight()-mMarginTop-button.getHeight()/2.f;
		
		setButtonValue(x, y, tag, button);
	}
	
	
	/**
	 * The tag is read back by runAnim through Integer.valueOf: 0 means exit left and 1 means exit
	 * right.
	 */
	private void setButtonValue(float x, float y, int tag, ButtonView button) {

		button.setPosition(x, y);
		button.setTag(tag);
	}
	
	/**
	 * Fixed sprite table by slot and page; the else branches cover page 2.
	 */
	private Sprite getUISpriteByPage(int index) {
		Sprite tmpSprite = null;
		switch (index) {
		case 0:
			if (mCurrentPage==0) {
				tmpSprite = mLongSprite3;
			} else if (mCurrentPage==1) {
				tmpSprite = mShortSprite1;
			} else {
				tmpSprite = mShortSprite3;
			}
			break;
		case 1:
			if (mCurrentPage==0) {
				tmpSprite = mShortSprite2;
			} else if (mCurrentPage==1) {
				tmpSprite = mLongSprite1;
			} else {
				tmpSprite = mShortSprite1;
			}
			break;
		case 2:
			if (mCurrentPage==0) {
				tmpSprite = mShortSprite1;
			} else if (mCurrentPage==1) {
				tmpSprite = mLongSprite3;
			} else {
				tmpSprite = mLongSprite1;
			}
			break;
		case 3:
			if (mCurrentPage==0) {
				tmpSprite = mShortSprite3;
			} else if (mCurrentPage==1) {
				tmpSprite = mLongSprite2;
			} else {
				tmpSprite = mLongSprite2;
			}
			break;
		case 4:
			if (mCurrentPage==0) {
				tmpSprite = mLongSprite1;
			} else if (mCurrentPage==1) {
				tmpSprite = mShortSprite1;
			} else {
				tmpSprite = mShortSprite2;
			}
			
			break;
		case 5:
			if (mCurrentPage==0) {
				tmpSprite = mShortSprite1;
			} else if (mCurrentPage==1) {
				tmpSprite = mShortSprite3;
			} else {
				tmpSprite = mShortSprite1;
			}
			break;
		case 6:
			if (mCurrentPage==0) {
				tmpSprite = mLongSprite2;
			} else if (mCurrentPage==1) {
				tmpSprite = mShortSprite2;
			} else {
				tmpSprite = mLongSprite3;
			}
			break;
		}
		
		return tmpSprite;
	}
	private void initBaseView() {
		// One listener serves all seven buttons. A name such as "hotword_3" yields slot 3, which
		// maps to mHotwords[page * 7 + 3]. Pressing dims the button to half opacity until touch
		// up.
		ClickListener listener = new ClickListener(){
			
			public void onClick(TouchableNode view, TouchEvent event) {
				String name = view.getName();
				Log.d("SearchEdit", "onClick name:" + name + " mCurrentPage:" + mCurrentPage);
				if (!StringUtils.isEmpty(name)) {
					String index = name.replace(HOTWORD, "");
					int num = Integer.valueOf(index);
					String hotword = mHotwords[mCurrentPage*BASE_NUM+num];
					Log.d("SearchEdit", "onClick num:" + num + " hotword:" + hotword);
					((HotwordGroupView)getParentNode()).gotoHotwordDetail(hotword);
				}
			
			}
			
			public boolean touchDown(TouchableNode view,final TouchEvent event){
				view.setOpacity(0.5f);
				return super.touchDown(view, event);
			}

			@Override
			public void touchUp(TouchableNode view, TouchEvent event) {
				view.setOpacity(1f);
				super.touchUp(view, event);
			}	
			
		};
		
		for (int i = 0; i < BASE_NUM; i++) {
			ButtonView hotBtn = createImageButton(i);
			hotBtn.setOnClickCaptureListener(listener);
			mUIViews.add(hotBtn);
			
		}
		
	}
	
	private ButtonView createImageButton(int index) {
		
		// The name is HOTWORD plus the slot index, which the click listener parses back into the
		// index.
		ButtonView mButton = new TextButton(HOTWORD + index);
		addChild(mButton);
		return mButton;
	}
	
	private void initSprite() {
		
		mRefreshSpriteN = SearchUtil.getSpriteFromAsset("refresh_n.png");
		mRefreshSpriteP = SearchUtil.getSpriteFromAsset("refresh_p.png");
		mLongSprite1 = SearchUtil.getSpriteFromAsset("hotword_long_1.png");
		mLongSprite2 = SearchUtil.getSpriteFromAsset("hotword_long_2.png");
		mLongSprite3 = SearchUtil.getSpriteFromAsset("hotword_long_3.png");
		mShortSprite1 = SearchUtil.getSpriteFromAsset("hotword_short_1.png");
		mShortSprite2 = SearchUtil.getSpriteFromAsset("hotword_short_2.png");
		mShortSprite3 = SearchUtil.getSpriteFromAsset("hotword_short_3.png");
	}
	
	/**
	 * There is one instance per action kind, and only onActionStop acts. WAIT reveals the page and
	 * slides it in. HIDE either hides again or refreshes to the next page. SHOW either starts the
	 * wait while isShow holds, or marks the animation finished.
	 */
	private class MyActionListener implements Action.ActionListener {
		
		int mAction;
		
		public MyActionListener(int moveAction) {
			mAction = moveAction;
		}

		@Override
		public void onActionStart(Action action) {
			
		}

		@Override
		public void onActionUpdate(Action target, float percent) {
			
		}

		@Override
		public void onActionStop(Action action) {
			
			if (mAction==ACTION_WAIT) {
				isShow = false;
				showPage();
				runAnim(0.5f, ACTION_SHOW);
			} else if(mAction==ACTION_HIDE){
				if (isShow) {
					runAnim(0.5f, ACTION_HIDE);
				} else {
					refreshPage();
				}
			} else {
				if (isShow) {
		    		waits(0.1f);
				} else {
					isAnimFinish = true;
				}
			}
			
		}

	}
}
