/*
 * A LabelButton anchored at its left edge and vertical middle. setText shortens text with an
 * ellipsis to fit the button's width and centres the label. setSrc adds background sprites,
 * keeping a pressed sprite hidden.
 */
package com.milarix.lqwidget.search;

import com.milarix.launcherframework.views.LabelButton;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;

/**
 * 文本
 */
public class TextButton extends LabelButton {
	public TextButton(){
		setAnchorPoint(0, 0.5f);
		ignoreAnchorPointForPosition(false);
	}
	public TextButton(String name){
		this();
		setName(name);
	}
	
	public TextButton(Node normal,Node pressed){
		this();
	}
	
	public TextButton(NinePatchSprite normal,NinePatchSprite pressed){
		this();
	}
	
	public TextButton(Sprite normal,Sprite pressed){
		this();
	}
	
	public TextButton(String text,float floatSize,NinePatchSprite normal,NinePatchSprite pressed){
		super(text, floatSize);
	}
	
	public TextButton(String text,float floatSize,Sprite normal,Sprite pressed){
		super(text, floatSize);
	}
	
	public TextButton(String text,float floatSize){
		super(text, floatSize);
	}
	
	@Override
	public void setText(String text, float fontSize, int alignment) {
		// This field exists only to measure text in Helvetica at the requested size.
		MyUITextFieldTTF textField = new MyUITextFieldTTF("", "Helvetica", fontSize);
		float space = SearchUtil.getScaleWidth(10);
		// The padding is 10 scaled by screen width. A 720-wide screen keeps 10 px free of the
		// button width.
		boolean isOver = SearchUtil.isOverLen(textField, text, getWidth() - space);
		if(isOver){
			float ellipsisLen = textField.getTextLength("...");
			// The ellipsis is added only if room remains after it; otherwise the full text is
			// passed on unchanged.
			if (getWidth() - space - ellipsisLen > 0) {
				text = SearchUtil.prefixThatFits(textField, text, getWidth() - space - ellipsisLen) + "...";
			}
		}
		super.setText(text, fontSize, alignment, 0, 0);
		mTextLabel.setAnchorPoint(0.5f, 0.5f);
		// The label is centred by anchor and position, whatever alignment is passed in.
		mTextLabel.setPosition(getWidth() / 2.0f, getHeight() / 2.0f);
	}
	
	public void setSrc(Sprite srcNormal){
		mSrcNormal = srcNormal;
		addChild(mSrcNormal, 0);
		mSrcNormal.ignoreAnchorPointForPosition(true);
	}
	
	@Override
	public void setSrc(Sprite srcNormal, Sprite srcPressed) {
		if (mSrcNormal != null) {
			mSrcNormal.removeFromParent();
			mSrcNormal.dispose();
			mSrcNormal = null;
		}
		
		removeAllChildren();

		setSrc(srcNormal);

		mSrcPressed = srcPressed;
		if (mSrcPressed != null) {
			// The pressed sprite starts hidden; only the normal sprite shows at first.
			mSrcPressed.setVisible(false);
			addChild(mSrcPressed, 0);
			mSrcPressed.ignoreAnchorPointForPosition(true);
		}
	}
}
