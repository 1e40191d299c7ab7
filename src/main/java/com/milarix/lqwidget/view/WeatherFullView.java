package com.milarix.lqwidget.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherConstant;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.actions.interval.FadeIn;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;
import com.melrelix.livesdk.modules.weather.model.DailyForecast;
import com.melrelix.livesdk.modules.weather.model.Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The face of the weather widget: the city, the weather now (icon, words, temperature), the
 * forecast of the next days under their week days, and the refresh with the time of the last
 * update. A tap elsewhere than on the refresh opens the choice of city, a tap on the refresh fetches the weather
 * again; a message takes the place of the weather when there is none.
 */
public class WeatherFullView extends TouchableNode {

	private final WeatherHSLQWidgetView mWidget;
	private final WidgetInfo mInfo;
	private final TextLabel mCityName;
	private final TextLabel mMessage;
	private final WeatherRefreshView mRefreshView;
	private Node mWeatherContent;
	private String mTemperature;

	public WeatherFullView(WeatherHSLQWidgetView widget, WidgetInfo info) {
		mWidget = widget;
		mInfo = info;
		enableTouch();
		setSize(info.width, info.height);
		mCityName = new TextLabel(" ", WeatherWidgetConfig.sFrontFontSize);
		mCityName.ignoreAnchorPointForPosition(true);
		mCityName.setPosition(WeatherWidgetConfig.sCurrentViewGap, info.height - mCityName.getHeight());
		addChild(mCityName);
		mRefreshView = new WeatherRefreshView(info);
		mRefreshView.ignoreAnchorPointForPosition(true);
		mRefreshView.setPosition(info.width - mRefreshView.getWidth(), info.height - mRefreshView.getHeight());
		addChild(mRefreshView);
		mMessage = new TextLabel(" ", WeatherWidgetConfig.sFrontFontSize);
		mMessage.setPosition(info.width / 2f, info.height / 2f);
		addChild(mMessage);
		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(TouchableNode source, TouchEvent event) {
				// The engine's handler has made the point relative to this node already.
				float[] point = { event.getStageX(), event.getStageY() };
				if (contains(mRefreshView, point)) {
					mWidget.refershWeather(mWidget.getCity());
				} else {
					mWidget.showLocationSelection();
				}
			}
		});
	}

	private static boolean contains(Node node, float[] point) {
		Rectangle box = node.getBoundingBoxRelativeToParent();
		return box.contains(point[0], point[1]);
	}

	public void setCityName(String name) {
		mCityName.setText(name);
	}

	public void showMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisible(true);
		if (mWeatherContent != null) {
			mWeatherContent.setVisible(false);
		}
	}

	public String getMessage() {
		return mMessage.isVisible() ? mMessage.getText() : null;
	}

	public String getTemperatureText() {
		return mTemperature;
	}

	/**
	 * Shows the weather: now, and the forecast of each day the server gives.
	 */
	public void showWeather(Weather weather) {
		mMessage.setVisible(false);
		if (mWeatherContent != null) {
			mWeatherContent.removeFromParent();
		}
		mWeatherContent = new Node();
		mCityName.setText(weather.getCity().getCityName());
		WeatherPart weatherPart = new WeatherPart(new Sprite(icon(weather.getCurrentWeather().getWeatherIcon())),
				weather.getCurrentWeather().getWeatherText(), WeatherWidgetConfig.sFrontFontSize);
		mTemperature = weather.getCurrentWeather().getTemperature() + "℃";
		weatherPart.setTemperatureDes(mTemperature);
		weatherPart.setPosition(weatherPart.getWidth() / 2 + WeatherWidgetConfig.sCurrentViewGap, mInfo.height
				- mCityName.getHeight() - WeatherWidgetConfig.sFullViewContentGap - weatherPart.getHeight() / 2);
		mWeatherContent.addChild(weatherPart);

		ArrayList<String> days = new ArrayList<String>();
		ArrayList<WeatherItem> items = new ArrayList<WeatherItem>();
		SimpleDateFormat week = new SimpleDateFormat("EEE", Locale.getDefault());
		for (DailyForecast forecast : weather.getDailyForecasts()) {
			if (forecast.getCalendar() == null) {
				continue;
			}
			days.add(week.format(forecast.getCalendar().getTime()));
			items.add(new WeatherItem(forecast.getMaxTemp(), forecast.getMinTemp(), icon(forecast.getDay().getWeatherIcon())));
		}
		if (!items.isEmpty()) {
			float tabHeight = WeatherWidgetConfig.sTabHeight;
			float tabY = mInfo.height / 2f;
			WeatherTab tab = new WeatherTab(days, mInfo, tabHeight);
			tab.ignoreAnchorPointForPosition(true);
			tab.setPosition(0, tabY - tabHeight);
			mWeatherContent.addChild(tab);
			WeatherItemList list = new WeatherItemList(items, mInfo, tabY + tabHeight);
			list.ignoreAnchorPointForPosition(true);
			list.setPosition(0, 0);
			mWeatherContent.addChild(list);
		}
		mRefreshView.updateRefreshTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
		addChild(mWeatherContent);
	}

	/**
	 * The weather service's icon numbers, 1 and up, by the key of their picture.
	 */
	private static final String[] ICONS = { WeatherConstant.SUNNY, WeatherConstant.CLOUDY, WeatherConstant.PARTLY_CLOUDY,
			WeatherConstant.NIGHT, WeatherConstant.NIGHT_LESS_CLOUDY, WeatherConstant.FOG, WeatherConstant.RAIN,
			WeatherConstant.SNOW, WeatherConstant.SLEET, WeatherConstant.THUNDERSTORM, WeatherConstant.WIND,
			WeatherConstant.DUST, WeatherConstant.SLEET_RAIN, WeatherConstant.RAIN_SNOW, WeatherConstant.HEAVYRAIN,
			WeatherConstant.HEAVYSNOW };

	/**
	 * The picture of an icon number; an unknown number shows as cloudy.
	 */
	private TextureRegion icon(int weatherIcon) {
		String key = weatherIcon >= 1 && weatherIcon <= ICONS.length ? ICONS[weatherIcon - 1] : WeatherConstant.CLOUDY;
		return WeatherPixmapCache.getWeatherIconTextureRegion(mInfo.packageName, mInfo.themeName, key);
	}

	/**
	 * The weather comes back in place of the other views, fading in.
	 */
	public void animationToShowWeatherFullView() {
		mWidget.returnToHomeScreen();
		setOpacity(0);
		runAction(FadeIn.fadeIn(0.3f));
	}
}
