/*
 * A touch-enabled column with temperature text at the bottom, weather description above it and the
 * weather icon on top, separated by density-scaled gaps. Width is the wider of description and
 * icon, and height is the three parts plus both gaps. The setters later change content without
 * re-laying out.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

public class WeatherPart extends TouchableNode {
	/** 天气描述 */
	private TextLabel mWeatherDes = null;
	/** 气温描述 */
	private TextLabel mTemperatureDes;
	/** 天气图标 */
	private Sprite mWeatherIcon;
	/** 天气图标和天气之间的垂直间隙 */
	private float ICON_WEATHER_GAP = 3 * Gdx.graphics.getDensity();
	/** 天气描述和气温之间的垂直间隙 */
	private float WEATHER_TEMP_GAP = 5 * Gdx.graphics.getDensity();

	public WeatherPart(Sprite icon, String weatherDes, float weatherFontSize) {
		enableTouch();
		// The caller's sprite is kept and positioned directly, so setWeatherIcon changes that same
		// sprite.
		mWeatherIcon = icon;
		// The description font is 5 smaller than weatherFontSize.
		mWeatherDes = new TextLabel(weatherDes, "Helvetica", weatherFontSize - 5);
		mTemperatureDes = new TextLabel(weatherDes, "Helvetica", weatherFontSize);
		setWidth(Math.max(mWeatherDes.getWidth(), icon.getWidth()));

		// 温度
		mTemperatureDes.setAnchorPoint(0.5f, 0.5f);
		mTemperatureDes.ignoreAnchorPointForPosition(false);
		mTemperatureDes.setPosition(getWidth() / 2.0f, mTemperatureDes.getHeight() / 2.0f);

		// 天气描述
		mWeatherDes.setAnchorPoint(0.5f, 0.5f);
		mWeatherDes.ignoreAnchorPointForPosition(false);
		mWeatherDes.setPosition(getWidth() / 2.0f, mWeatherDes.getHeight()
				/ 2.0f + mTemperatureDes.getHeight() + WEATHER_TEMP_GAP);

		// 天气图标
		icon.ignoreAnchorPointForPosition(false);
		icon.setAnchorPoint(0.5f, 0.5f);
		icon.setPosition(getWidth() / 2.0f, mTemperatureDes.getHeight() + WEATHER_TEMP_GAP
				+ mWeatherDes.getHeight() + ICON_WEATHER_GAP + icon.getHeight() / 2.0f);

		addChild(icon);
		addChild(mWeatherDes);
		addChild(mTemperatureDes);
		setHeight(mWeatherDes.getHeight() + ICON_WEATHER_GAP + icon.getHeight()
				+ mTemperatureDes.getHeight() + WEATHER_TEMP_GAP);
	}

	public void setWeatherDes(String weatherDes) {
		// Chinese descriptions over 7 characters become the first 5 plus "..", so 8 characters
		// become 7. Other languages over 12 become the first 10 plus "..". Null passes through
		// unchanged.
		if (LauncherPreferences.getInstance().getString("language").equals("zh")) {
			if (weatherDes != null && weatherDes.length() > 7) {
				weatherDes = weatherDes.substring(0, 5) + "..";
			}
		} else {
			if (weatherDes != null && weatherDes.length() > 12) {
				weatherDes = weatherDes.substring(0, 10) + "..";
			}
		}
		mWeatherDes.setText(weatherDes);
	}

	public void setTemperatureDes(String temperatureDes) {
		mTemperatureDes.setText(temperatureDes);
	}

	public void setWeatherIcon(TextureRegion weatherIconRegion) {
		mWeatherIcon.setTextureRegion(weatherIconRegion);
	}

}
