/*
 * Draws a tab strip of equal-width text labels over a nine-patch background that fills the widget
 * width. refreshWeek later replaces the label texts in order.
 */
package com.milarix.lqwidget.view;

import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import java.util.ArrayList;

/**
 * 天气控件的标签栏，每个标签等宽排列
 */
public class WeatherTab extends Node {

	/** 星期集合 **/
	private ArrayList<TextLabel> mTabLableList = new ArrayList<TextLabel>();

	public WeatherTab(ArrayList<String> tabList, WidgetInfo widgetInfo, float tabHeight) {
		int tabWidth = widgetInfo.width;
		// Integer division drops the remainder, e.g. width 720 and 7 tabs give 102 per tab with
		// label centres at 51, 153, 255 and so on, leaving 6 pixels unused on the right.
		int itemWidth = tabWidth / tabList.size();
		setSize(tabWidth, tabHeight);

		NinePatchSprite bgSprite = new NinePatchSprite(WeatherPixmapCache.getWeatherIconTextureRegion(widgetInfo.packageName,
				widgetInfo.themeName, "tabbg"), 5, 5, 5, 5);
		bgSprite.ignoreAnchorPointForPosition(true);
		bgSprite.setPosition(0, 0);
		bgSprite.setSize(tabWidth, tabHeight);
		addChild(bgSprite);
		for (int index = 0; index < tabList.size(); index++) {
			TextLabel label = new TextLabel(tabList.get(index), WeatherWidgetConfig.sBackFontSize);
			label.ignoreAnchorPointForPosition(false);
			label.setAnchorPoint(0.5f, 0.5f);
			label.setPosition(index * itemWidth + itemWidth / 2, tabHeight / 2.0f);
			mTabLableList.add(label);
			addChild(label);
		}

	}

	public void refreshWeek(ArrayList<String> weekList) {
		// Null or empty lists are ignored. Otherwise weekList must hold at least as many entries
		// as there are labels; extra entries are unused.
		if (null != weekList && weekList.size() > 0) {
			int count = mTabLableList.size();
			for (int i = 0; i < count; i++) {
				TextLabel ttf = mTabLableList.get(i);
				ttf.setText(weekList.get(i));
			}
		}
	}
}
