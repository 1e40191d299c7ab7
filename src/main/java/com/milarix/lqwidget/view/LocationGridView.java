/*
 * Lays out cities as a grid of pressable labels. For each City the grid gets a node from getView,
 * which builds a nine-patch button from the plugin's "background" image, shortens long names and
 * stores the City on the node. The margins and paddings scale with screen density.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcherframework.views.GridView;
import com.milarix.launcherframework.views.PressableView;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.melrelix.livesdk.modules.weather.model.City;

public class LocationGridView extends GridView<City> {
	/*左边距*/
	public final static float LEFT_MARGIN = Gdx.graphics.getDensity() * 10;

	/*右边距*/
	public final static float RIGHT_MARGIN = Gdx.graphics.getDensity() * 10;

	/* item外距*/
	private final static float ITEM_TOPPADDING = Gdx.graphics.getDensity() * 5;
	private final static float ITEM_BOTTOMPADDING = Gdx.graphics.getDensity() * 5;
	private final static float ITEM_RIGHTPADDING = Gdx.graphics.getDensity() * 6;
	private final static float ITEM_LEFTPADDING = Gdx.graphics.getDensity() * 6;

	private float mFontSize;
	private WidgetInfo mInfo;

	public LocationGridView(WidgetInfo info, float mFontSize, float width, float height) {
		super(width, height);

		this.mInfo = info;
		this.mFontSize = mFontSize;
	}

	@Override
	protected TouchableNode getView(City city, int index) {
		String text = city.getCityName();
		final TextureRegion backTexture = WeatherPixmapCache.getWeatherIconTextureRegion(mInfo.packageName, mInfo.pluginContext, "background");
		final NinePatchSprite sprite = new NinePatchSprite(backTexture, 10, 10, 10, 10);
		// A name longer than ten characters keeps its first nine plus an ellipsis, so
		// "Johannesburg" (12) becomes "Johannesb...". A ten-character name and a null name pass
		// through unchanged.
		if (text != null && text.length() > 10) {
			text = text.substring(0, 9) + "...";
		}
		PressableView pressableView = new PressableView(text, mFontSize, null, sprite);
		pressableView.setPadding(ITEM_TOPPADDING, ITEM_BOTTOMPADDING, ITEM_RIGHTPADDING, ITEM_LEFTPADDING);

		// Keeps the City on the node, and the item click handler in LocationSelectedView acts only
		// on City values.
		pressableView.setUserObject(city);
		pressableView.enableTouch();


		// Each item is centred on its position instead of being placed by its lower-left corner.
		pressableView.ignoreAnchorPointForPosition(false);
		pressableView.setAnchorPoint(0.5f, 0.5f);
		return pressableView;
	}
}
