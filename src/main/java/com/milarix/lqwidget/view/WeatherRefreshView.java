/*
 * Builds a horizontal row with the refresh-time label on the left and the refresh icon on the
 * right, separated by GAP. Both parts are centred on the icon's half height. The width is both
 * widths plus GAP and the height is the taller part; updateRefreshTime changes only the label
 * text.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcherframework.resources.ThemeTextureRegions;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

public class WeatherRefreshView extends Node {
	/** 刷新图标与更新时间的间距 **/
	private static float GAP = 3 * Gdx.graphics.getDensity();
	/** 刷新图标 */
	private Node mRefreshView;
	/** 刷新时间 */
	private TextLabel mRefreshTimeView;

	public WeatherRefreshView(WidgetInfo widgetInfo) {
		Sprite refreshSprite = new Sprite(ThemeTextureRegions.getTextureRegion(widgetInfo.packageName,
				widgetInfo.themeName, "weather_refresh"));
		refreshSprite.ignoreAnchorPointForPosition(true);
		refreshSprite.setPosition(0, 0);

		// The sprite sits at the origin of a wrapper node sized to it, so the wrapper can be
		// anchored at its centre.
		mRefreshView = new Node();
		mRefreshView.addChild(refreshSprite);
		mRefreshView.setSize(refreshSprite.getWidth(), refreshSprite.getHeight());
		mRefreshView.ignoreAnchorPointForPosition(false);
		mRefreshView.setAnchorPoint(0.5f, 0.5f);

		mRefreshTimeView = new TextLabel("更新于2014-11-13 11:11", 30f);
		mRefreshTimeView.setOpacity(0.4f);
		mRefreshTimeView.ignoreAnchorPointForPosition(false);
		mRefreshTimeView.setAnchorPoint(0.5f, 0.5f);
		mRefreshTimeView.setPosition(mRefreshTimeView.getWidth() / 2.0f, mRefreshView.getHeight() / 2.0f);

		addChild(mRefreshTimeView);

		// Placed after the label's initial width, e.g. label width 200, GAP 6 and icon width 40
		// give a centre x of 226.
		mRefreshView.setPosition(GAP + mRefreshTimeView.getWidth() + mRefreshView.getWidth() / 2.0f,
				mRefreshView.getHeight() / 2.0f);
		addChild(mRefreshView);

		float height = Math.max(mRefreshView.getHeight(), mRefreshTimeView.getHeight());

		float width = mRefreshView.getWidth() + mRefreshTimeView.getWidth() + GAP;
		setSize(width, height);
	}

	/**
	 * 更新刷新时间
	 */
	public void updateRefreshTime(String refreshTime) {
		mRefreshTimeView.setText(refreshTime);
	}
}
