/*
 * Lays out a row of WeatherItem nodes in equal-width cells over a nine-patch background, with a
 * thin divider at each boundary between neighbouring cells. The row's height is the widget height
 * minus backLableY.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;

import java.util.ArrayList;

/**
 * 天气的一行，包含多个天气Item
 */
public class WeatherItemList extends Node {

	public WeatherItemList(ArrayList<WeatherItem> itemList, WidgetInfo widgetInfo, float backLableY) {
		// itemList must not be empty. Items are centred at itemWidth / 2 + index * itemWidth, e.g.
		// 3 items across 600 give 100, 300 and 500.
		float itemWidth = widgetInfo.width / itemList.size();
		float itemListHeight = widgetInfo.height - backLableY;

		// ListBg
		TextureRegion backBox = WeatherPixmapCache.getWeatherIconTextureRegion(widgetInfo.packageName,
				widgetInfo.themeName, "back_box");
		NinePatchSprite backBoxNineSprite = new NinePatchSprite(backBox, 10, 10, 10, 10);
		backBoxNineSprite.setSize(widgetInfo.width, itemListHeight);
		// Z-order -1 keeps the background behind the items and dividers.
		addChild(backBoxNineSprite, -1);

		for (int index = 0; index < itemList.size(); index++) {
			WeatherItem item = itemList.get(index);
			item.ignoreAnchorPointForPosition(false);
			item.setAnchorPoint(0.5f, 0.5f);

			item.setPosition(itemWidth / 2.0f + index * itemWidth, itemListHeight / 2.0f);

			TextureRegion devideLine = WeatherPixmapCache.getWeatherIconTextureRegion(widgetInfo.packageName,
					widgetInfo.themeName, "weather_devideline");

			Sprite devieLine = new Sprite(devideLine);
			// Each divider is 3 wide, inset 2 from the bottom, at the right edge of its cell. One
			// is built for every item but the last is never added, so n items get n - 1 dividers.
			devieLine.setSize(3, itemListHeight - 2f);
			devieLine.ignoreAnchorPointForPosition(true);
			devieLine.setPosition((index + 1) * itemWidth, 2);

			addChild(item);
			if (index < itemList.size() - 1) {
				addChild(devieLine);
			}
		}

		setSize(widgetInfo.width, itemListHeight);

		// The background is positioned only after setSize, so it is centred on the final size.
		backBoxNineSprite.setPosition(getWidth() / 2.0f, getHeight() / 2.0f);
	}

}
