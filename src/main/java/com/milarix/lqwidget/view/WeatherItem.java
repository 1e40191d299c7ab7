/*
 * Builds one forecast column as a node: low temperature at the bottom, weather icon above it and
 * high temperature on top. Between each pair there is blank space one low-label height tall. Width
 * is the icon's width, and onRefershWeather changes texts and icon but keeps the size set here.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.textlabels.TextLabel;
import com.melrelix.livesdk.modules.weather.model.DailyForecast;

/**
 * 一次具体的天气，包含天气图标、温度的描述
 */
public class WeatherItem extends Node {
	/** 天气图标sprite */
	private Sprite mWeatherIcon;
	/** 最低气温描述label **/
	private TextLabel mLowTemp;
	/** 最高气温描述label */
	private TextLabel mHighTemp;

	public WeatherItem(String maxTemp, String minTemp, TextureRegion weatherIcon) {
		mWeatherIcon = new Sprite(weatherIcon);
		setWidth(mWeatherIcon.getWidth());
		mLowTemp = new TextLabel(minTemp + "℃", WeatherWidgetConfig.sNumberFontSize);
		mLowTemp.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		mLowTemp.ignoreAnchorPointForPosition(false);
		mLowTemp.setAnchorPoint(0.5f, 0.5f);
		mLowTemp.setPosition(getWidth() / 2.0f, mLowTemp.getHeight() / 2.0f);

		// With a low label height of 20, icon height 60 and high label height 20, the icon centre
		// is at 80, the high label centre at 130 and the node height 140.
		mWeatherIcon.setPosition(getWidth() / 2.0f, mLowTemp.getHeight() * 2 + mWeatherIcon.getHeight() / 2.0f);
		mHighTemp = new TextLabel(maxTemp + "℃", WeatherWidgetConfig.sNumberFontSize);
		mHighTemp.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		mHighTemp.setPosition(getWidth() / 2.0f,
				mLowTemp.getHeight() * 3 + mWeatherIcon.getHeight() + mHighTemp.getHeight() / 2.0f);

		addChild(mWeatherIcon);
		addChild(mLowTemp);
		addChild(mHighTemp);
		setHeight(mHighTemp.getHeight() + mLowTemp.getHeight() + mWeatherIcon.getHeight()
				+ mLowTemp.getHeight() * 2);
	}

	public void onRefershWeather(DailyForecast weather, String maxTemp,
			String minTemp, TextureRegion weatherIconRegion) {
		// Appends the forecast's own unit here, whereas the constructor always appends ℃.
		mLowTemp.setText(minTemp + weather.getTempUnit());
		mHighTemp.setText(maxTemp + weather.getTempUnit());
		mWeatherIcon.setTextureRegion(weatherIconRegion);
	}
}
