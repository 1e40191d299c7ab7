/*
 * A pressable node whose size follows its normal background. setBackground adds the normal node at
 * z-order 3 and the pressed node at -1, hides the pressed one and takes the content size from the
 * normal node. requestLayout adds the paddings to that size. setText resizes the view only when
 * the normal node is a ClockPart.UITextImageView.
 */
package com.milarix.lqwidget.view;

import com.milarix.launcherframework.views.PressableView;
import com.milarix.uiengine.nodes.Node;

public class ImageView extends PressableView {
	/**
	 * Holds the same node as the normal background, and setText reads it to reach the text.
	 */
	private Node mText;

	public ImageView(Node bgNormal, Node bgPressed) {
		super(bgNormal, bgPressed);
		mText = bgNormal;
	}

	@Override
	protected void onPressed() {
		super.onPressed();

		if(mBackgroundNormal != null) {
			mBackgroundNormal.setVisible(true);
			mBackgroundNormal.setVisible(true);
		}
	}

	@Override
	public void setBackground(Node bgNormal, Node bgPressed) {
		this.mBackgroundNormal = bgNormal;

		if(this.mBackgroundNormal != null) {
			this.addChild(this.mBackgroundNormal, 3);
			this.mBackgroundNormal.ignoreAnchorPointForPosition(true);
			mWidth = this.mBackgroundNormal.getWidth();
			mHeight = this.mBackgroundNormal.getHeight();
		}

		this.mBackgroundPressed = bgPressed;
		if(this.mBackgroundPressed != null) {
			this.mBackgroundPressed.setVisible(false);
			this.addChild(this.mBackgroundPressed, -1);
			this.mBackgroundPressed.ignoreAnchorPointForPosition(true);

		}
	}

	@Override
	protected void requestLayout() {
		// Example: a 100×40 content size with 8 left, 8 right, 4 top and 4 bottom padding gives a
		// 116×48 view, and the pressed background is stretched to match it.
		this.setSize(mWidth + mRightPadding + mLeftPadding , mHeight + mTopPadding + mBottomPadding);

		if(mBackgroundPressed != null) {
			mBackgroundPressed.setSize(getWidth(), getHeight());
		}
	}

	public void setText(String text) {
		if(mText == null || !(mText instanceof ClockPart.UITextImageView)) return;
		
		final ClockPart.UITextImageView textImageView = (ClockPart.UITextImageView) mText;
		textImageView.setText(text);
		// The measured size of the new text replaces the stored content size before the padded
		// size is recomputed.
		mWidth = textImageView.getWidth();
		mHeight = textImageView.getHeight();
		requestLayout();
	}
}
