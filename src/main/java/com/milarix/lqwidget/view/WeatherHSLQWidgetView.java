package com.milarix.lqwidget.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.sdk.LauncherSdk;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.nodes.UIStage;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.model.Weather;

/**
 * The weather widget of the home screen. Its face (WeatherFullView) shows the weather of the saved
 * city, which the SDK fetches; over the screen it opens the choice of city (hot cities and a search
 * box, LocationSelectedView) and the city search (SearchListView).
 */
public class WeatherHSLQWidgetView extends LqWidget implements WeatherUpdateListener {

	private static final String PREFS = "lqwidget_weather";
	private static final String CITY_ID = "city_id";
	private static final String WEATHER_CHOOSE_CITY = "weather_choose_city";
	private static final String WEATHER_UNAVAILABLE = "weather_unavailable";

	private final WidgetInfo mInfo;
	private final WeatherFullView mFullView;
	private LocationSelectedView mLocationView;
	private SearchListView mSearchListView;

	public WeatherHSLQWidgetView(WidgetInfo info) {
		mInfo = info;
		enableTouch();
		setSize(info.width, info.height);
		mFullView = new WeatherFullView(this, info);
		mFullView.ignoreAnchorPointForPosition(true);
		addChild(mFullView);
		City city = getCity();
		if (city != null) {
			refershWeather(city);
		} else {
			mFullView.showMessage(string(WEATHER_CHOOSE_CITY));
		}
	}

	private String string(String name) {
		return ResourceUtils.getString(UIAndroidHelper.getContext(), mInfo.resources, name, mInfo.packageName);
	}

	private SharedPreferences prefs() {
		return UIAndroidHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the city; the "Locate" entry's empty id is none: the located city is kept when its
	 * weather comes.
	 */
	public void saveCurrentLocation(String cityId) {
		if (cityId.length() > 0) {
			prefs().edit().putString(CITY_ID, cityId).commit();
		}
	}

	/**
	 * The saved city, or null before one is chosen.
	 */
	public City getCity() {
		String cityId = prefs().getString(CITY_ID, "");
		if (cityId.length() == 0) {
			return null;
		}
		City city = new City();
		city.setCityId(cityId);
		return city;
	}

	/**
	 * Fetches the city's weather again; it comes to onWeatherUpdate, or onErr.
	 */
	public void refershWeather(City city) {
		if (city != null) {
			LauncherSdk.selectCity(UIAndroidHelper.getActivityContext(), city, this);
		}
	}

	@Override
	public void onWeatherUpdate(final Weather weather) {
		saveCurrentLocation(weather.getCity().getCityId());
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				mFullView.showWeather(weather);
			}
		});
	}

	@Override
	public void onErr() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				mFullView.showMessage(string(WEATHER_UNAVAILABLE));
			}
		});
	}

	public WeatherFullView getWeatherFullView() {
		return mFullView;
	}

	/**
	 * Opens the choice of city over the screen: the hot cities and the search box, whose tap opens
	 * the city search.
	 */
	public void showLocationSelection() {
		if (mLocationView == null) {
			mLocationView = new LocationSelectedView(mInfo);
			mLocationView.setWeatherView(this);
			mLocationView.ignoreAnchorPointForPosition(true);
			mLocationView.setPosition(0, (Gdx.graphics.getHeight() - mLocationView.getHeight()) / 2);
			mLocationView.getSearchView().setOnClickListener(new ClickListener() {
				@Override
				public void onClick(TouchableNode source, TouchEvent event) {
					showCitySearch();
				}
			});
		}
		showOverScreen(mLocationView);
	}

	public void showCitySearch() {
		if (mSearchListView == null) {
			mSearchListView = new SearchListView(mInfo);
			mSearchListView.setWeatherView(this);
			mSearchListView.ignoreAnchorPointForPosition(true);
		}
		if (mLocationView != null) {
			mLocationView.setVisible(false);
		}
		showOverScreen(mSearchListView);
	}

	public LocationSelectedView getLocationView() {
		return mLocationView;
	}

	public SearchListView getSearchListView() {
		return mSearchListView;
	}

	private static void showOverScreen(Node view) {
		if (view.getParentNode() == null) {
			UIStage.getInstance().getCurrentScene().addChild(view);
		}
		view.setVisible(true);
	}

	/**
	 * Closes what is open over the screen; the home screen shows the widget's face.
	 */
	public void returnToHomeScreen() {
		if (mLocationView != null) {
			mLocationView.setVisible(false);
		}
		if (mSearchListView != null && mSearchListView.isVisible()) {
			mSearchListView.setVisible(false);
		}
		mFullView.setVisible(true);
	}
}
