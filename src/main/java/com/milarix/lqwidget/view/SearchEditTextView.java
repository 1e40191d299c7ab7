/*
 * Adds an editable text field to the search box, anchored at its left end just past the search
 * icon and centred vertically. Text events go to the listener the caller passes in.
 */
package com.milarix.lqwidget.view;

import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.widgets.textlabels.TextField;

public class SearchEditTextView extends SearchView{

	private TextField mSearchEditText = null;

	public SearchEditTextView(WidgetInfo info, TextField.TextFieldListener textFieldListener) {
		super(info);
		mSearchEditText = new TextField("", "Helvetica", WeatherWidgetConfig.sBackFontSize);
		mSearchEditText.setAnchorPoint(0, 0.5f);
		mSearchEditText.ignoreAnchorPointForPosition(false);
		mSearchEditText.setHorizontalAlignment(1);
		// The field starts at twice the icon width. The icon is centred at one icon width, so the
		// field begins half an icon past the icon's right edge.
		mSearchEditText.setPosition(mSearchIcon.getWidth() * 2, this.getHeight() / 2);
		mSearchEditText.setListener(textFieldListener);

		addChild(mSearchEditText);
	}

	public TextField getEditText(){
		return mSearchEditText;
	}

	public Sprite getSearchIcon(){
		return mSearchIcon;
	}
}
