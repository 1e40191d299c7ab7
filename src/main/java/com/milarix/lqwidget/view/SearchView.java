/*
 * Draws the base search box: a nine-patch background 30 density units high that spans the widget
 * width less 10 units on each side, with the search icon over its left end. The node takes the
 * background's size.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;

public class SearchView extends TouchableNode{
	/**
	 * Protected so that subclasses can line up their content with the icon.
	 */
	protected Sprite mSearchIcon;
	public SearchView(WidgetInfo info) {

		this.enableTouch();

		final float leftMargin = 10 * Gdx.graphics.getDensity();
		final float rightMargin = 10 * Gdx.graphics.getDensity();
		final float serachboxHeight = 30 * Gdx.graphics.getDensity();

		final TextureRegion serach = WeatherPixmapCache.getWeatherIconTextureRegion(info.packageName,
				info.pluginContext, "search");

		final TextureRegion searchbox = WeatherPixmapCache.getWeatherIconTextureRegion(info.packageName,
				info.pluginContext, "searchbox");

		final NinePatchSprite mSeachBackground = new NinePatchSprite(searchbox, 5, 5, 5, 5);
		mSeachBackground.setSize(info.width - leftMargin - rightMargin, serachboxHeight);
		mSeachBackground.ignoreAnchorPointForPosition(true);
		// Placed by its lower-left corner at the node's origin, so the bounds of the box and the
		// node coincide.
		mSeachBackground.setPosition(0,0);
		addChild(mSeachBackground);

		final Sprite searchSprite = new Sprite(serach);
		mSearchIcon = searchSprite;
		mSearchIcon.ignoreAnchorPointForPosition(false);
		mSearchIcon.setAnchorPoint(0.5f, 0.5f);
		// Centred one icon width from the left edge and at half the box height, which leaves half
		// an icon of space before it.
		mSearchIcon.setPosition(searchSprite.getWidth(), mSeachBackground.getHeight()/2);
		
		addChild(mSearchIcon);

		setSize(mSeachBackground.getSize());
	}
}
