package com.milarix.launcherframework.views;

import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.events.TouchListener;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * A button: a normal and a pressed picture, shown while it is touched, and a text over them.
 */
public class ButtonView extends TouchableNode {

	protected TextLabel mTextLabel;
	protected Sprite mSrcNormal;
	protected Sprite mSrcPressed;

	public ButtonView() {
		enableTouch();
		setOnTouchListener(new TouchListener() {
			@Override
			public boolean onTouchDown(TouchableNode view, TouchEvent event) {
				setPressed(true);
				return false;
			}

			@Override
			public void onTouchUp(TouchableNode view, TouchEvent event) {
				setPressed(false);
			}

			@Override
			public void onTouchCancelled(TouchableNode view, TouchEvent event) {
				setPressed(false);
			}

			@Override
			public void onTouchDragged(TouchableNode view, TouchEvent event) {
			}
		});
	}

	private void setPressed(boolean pressed) {
		if (mSrcPressed != null) {
			mSrcPressed.setVisible(pressed);
			mSrcNormal.setVisible(!pressed);
		}
	}

	public void setSrc(Sprite srcNormal, Sprite srcPressed) {
		mSrcNormal = srcNormal;
		mSrcPressed = srcPressed;
		addChild(srcNormal, 0);
		if (srcPressed != null) {
			srcPressed.setVisible(false);
			addChild(srcPressed, 0);
		}
	}

	public void setText(String text, float fontSize, int alignment) {
		setText(text, fontSize, alignment, 0, 0);
	}

	/**
	 * The text in the middle of the button, moved by offsetX and offsetY; alignment as
	 * TextLabel.setHorizontalAlignment.
	 */
	public void setText(String text, float fontSize, int alignment, int offsetX, int offsetY) {
		if (mTextLabel != null) {
			mTextLabel.removeFromParent();
		}
		mTextLabel = new TextLabel(text, fontSize);
		mTextLabel.setHorizontalAlignment(Math.min(alignment, 2));
		mTextLabel.setPosition(getWidth() / 2 + offsetX, getHeight() / 2 + offsetY);
		addChild(mTextLabel, 1);
	}
}
