package com.milarix.launcherframework.views;

import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.events.TouchListener;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * A view of a content with paddings around it, on a normal background that gives way to the
 * pressed one while it is touched; it carries an object of its user.
 */
public class PressableView extends TouchableNode {

	protected Node mBackgroundNormal;
	protected Node mBackgroundPressed;
	protected float mWidth;
	protected float mHeight;
	protected float mTopPadding;
	protected float mBottomPadding;
	protected float mRightPadding;
	protected float mLeftPadding;
	private Node mContent;
	private Object mUserObject;

	public PressableView(Node bgNormal, Node bgPressed) {
		setBackground(bgNormal, bgPressed);
		listenToPresses();
		requestLayout();
	}

	/**
	 * A text on the given backgrounds.
	 */
	public PressableView(String text, float fontSize, Node bgNormal, NinePatchSprite bgPressed) {
		mContent = new TextLabel(text, fontSize);
		mContent.ignoreAnchorPointForPosition(true);
		addChild(mContent, 1);
		setBackground(bgNormal, bgPressed);
		mWidth = mContent.getWidth();
		mHeight = mContent.getHeight();
		listenToPresses();
		requestLayout();
	}

	private void listenToPresses() {
		setOnTouchListener(new TouchListener() {
			@Override
			public boolean onTouchDown(TouchableNode view, TouchEvent event) {
				onPressed();
				return false;
			}

			@Override
			public void onTouchUp(TouchableNode view, TouchEvent event) {
				onReleased();
			}

			@Override
			public void onTouchCancelled(TouchableNode view, TouchEvent event) {
				onReleased();
			}

			@Override
			public void onTouchDragged(TouchableNode view, TouchEvent event) {
			}
		});
	}

	protected void onPressed() {
		if (mBackgroundPressed != null) {
			mBackgroundPressed.setVisible(true);
			if (mBackgroundNormal != null) {
				mBackgroundNormal.setVisible(false);
			}
		}
	}

	private void onReleased() {
		if (mBackgroundPressed != null) {
			mBackgroundPressed.setVisible(false);
		}
		if (mBackgroundNormal != null) {
			mBackgroundNormal.setVisible(true);
		}
	}

	public void setBackground(Node bgNormal, Node bgPressed) {
		mBackgroundNormal = bgNormal;
		mBackgroundPressed = bgPressed;
		if (bgNormal != null) {
			bgNormal.ignoreAnchorPointForPosition(true);
			addChild(bgNormal, 0);
		}
		if (bgPressed != null) {
			bgPressed.ignoreAnchorPointForPosition(true);
			bgPressed.setVisible(bgNormal == null);
			addChild(bgPressed, 0);
		}
	}

	/**
	 * The view takes its content's size and the paddings; the backgrounds fill it.
	 */
	protected void requestLayout() {
		setSize(mWidth + mLeftPadding + mRightPadding, mHeight + mTopPadding + mBottomPadding);
		if (mContent != null) {
			mContent.setPosition(mLeftPadding, mBottomPadding);
		}
		if (mBackgroundNormal != null) {
			mBackgroundNormal.setSize(getWidth(), getHeight());
		}
		if (mBackgroundPressed != null) {
			mBackgroundPressed.setSize(getWidth(), getHeight());
		}
	}

	public void setPadding(float top, float bottom, float right, float left) {
		mTopPadding = top;
		mBottomPadding = bottom;
		mRightPadding = right;
		mLeftPadding = left;
		requestLayout();
	}

	public void setUserObject(Object userObject) {
		mUserObject = userObject;
	}

	public Object getUserObject() {
		return mUserObject;
	}
}
