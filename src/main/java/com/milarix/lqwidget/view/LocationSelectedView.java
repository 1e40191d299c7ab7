/*
 * Builds the city-picker panel: a grid of hot cities headed by a "locate" entry, with a search box
 * stacked above it, over a nine-patch background. The city list is loaded from LauncherSdk when
 * the panel is constructed. A grid click shows a toast, stores the chosen city id, passes the
 * choice to LauncherSdk.selectCity and returns to the home screen. Storing the id and returning
 * depend on the WeatherHSLQWidgetView given to setWeatherView being set before the click.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.milarix.launcherframework.utils.ToastUtils;
import com.milarix.launcherframework.views.GridView;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectedView extends TouchableNode{

	//Sdk
	public static final String CITY_NAME = "name";
	public static final String CITY_CITYID = "cityId";

	//string
	private static final String WEATHER_LOCATE = "weather_locate";
	private static final  String WEATHER_LOCATING = "weather_locating";
	public static final String WEATHER_CHANGE_CITY = "weather_change_city";

	public static final float ITEM_TOP_MARGIN = Gdx.graphics.getDensity() * 10;
	public static final float ITEM_BOTTOM_MARGIN = Gdx.graphics.getDensity() * 10;
	public static final float TOP_MARGIN = Gdx.graphics.getDensity() * 16;
	public static final float BOTTOM_MARGIN = Gdx.graphics.getDensity() * 16;

	/**
	 * Filled by obtainHotCityList. Index 0 is always the locate placeholder, followed by any hot
	 * cities.
	 */
	private List<City> mCityList = new ArrayList<City>();
	private WeatherHSLQWidgetView mWeatherHSLQWidgetView;
	private SearchView mSearchView;
	private WidgetInfo mInfo;

	public LocationSelectedView(WidgetInfo info){
		// mInfo must be assigned first, because obtainHotCityList reads its resources and package
		// name.
		this.mInfo = info;
		mCityList = obtainHotCityList();
		enableTouch();
		setWidth(info.width);

		final TextureRegion backTexture = WeatherPixmapCache.getWeatherIconTextureRegion(info.packageName, info.pluginContext, "down_background");
		final NinePatchSprite backNineSprite = new NinePatchSprite(backTexture, 10, 10, 10, 10);
		backNineSprite.ignoreAnchorPointForPosition(true);
		addChild(backNineSprite, -1);

		//locationview
		final float width = info.width ;
		// The grid is 2.2 widget heights tall, so a 100-pixel widget gives a 220-pixel grid.
		final float height = (float) (info.height * 2.2);
		final LocationGridView gridView = new LocationGridView(info,
				WeatherWidgetConfig.sLocationFontSize, width, height);
		gridView.setItemTopMargin(ITEM_TOP_MARGIN);
		gridView.setItemBottomMargin(ITEM_BOTTOM_MARGIN);
		gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(Object value) {
				if (value instanceof City) {
					City city = (City) value;
					String tips = "";
					// The placeholder entry has an empty id, so picking it shows the locating
					// message instead of the change-city message.
					if (city == null || city.getCityId().equals("")) {
						 tips = ResourceUtils.getString(UIAndroidHelper.getContext(),mInfo.resources,
								 WEATHER_LOCATING,mInfo.packageName);
					} else {
						tips = ResourceUtils.getString(UIAndroidHelper.getContext(),mInfo.resources, WEATHER_CHANGE_CITY,mInfo.packageName);
					}

					ToastUtils.show(tips);

					if(mWeatherHSLQWidgetView != null){
						mWeatherHSLQWidgetView.saveCurrentLocation(city.getCityId());
					}
				}
				// Runs for every clicked value, City or not, and receives the widget view even
				// when none has been set.
				LauncherSdk.selectCity(
						UIAndroidHelper.getActivityContext(), value, mWeatherHSLQWidgetView);

				if(mWeatherHSLQWidgetView != null){
					mWeatherHSLQWidgetView.returnToHomeScreen();
				}
			}
		});
		gridView.setList(mCityList);
		gridView.ignoreAnchorPointForPosition(false);
		gridView.setAnchorPoint(0.5f, 0.5f);
		// Centred at half the grid height minus half of TOP_MARGIN, so the grid's bottom edge sits
		// that distance below the panel's origin.
		gridView.setPosition(getWidth() / 2, gridView.getHeight() / 2 - TOP_MARGIN / 2);

		//searchView
		mSearchView = new SearchView(info);
		mSearchView.ignoreAnchorPointForPosition(false);
		mSearchView.setAnchorPoint(0.5f, 0.5f);
		// The bottom edge of the search box lines up at the grid height, which leaves half of
		// TOP_MARGIN between it and the grid's top.
		mSearchView.setPosition(getWidth() / 2,
				mSearchView.getHeight() / 2 + gridView.getHeight());

		addChild(mSearchView);
		addChild(gridView);

		// The background is sized only after the panel height is known, as the sum of the two
		// children's heights.
		setHeight(gridView.getHeight() + mSearchView.getHeight());
		backNineSprite.setSize(getWidth(), getHeight());
	}

	public SearchView getSearchView() {
		return mSearchView;
	}

	public void setWeatherView(WeatherHSLQWidgetView view){
		this.mWeatherHSLQWidgetView = view;
	}

	private List<City> obtainHotCityList() {
		String language = LauncherPreferences.getInstance()
				.getString("language");
		City city = new City();

		final String defaultName = ResourceUtils.getString(UIAndroidHelper.getContext(),mInfo.resources,
				WEATHER_LOCATE,mInfo.packageName);
		city.setCityName(defaultName);
		// The empty id marks this entry as the locate option for the click handler.
		city.setCityId("");
		mCityList.add(city);

		List<City> cityList = LauncherSdk.getHotCities(
				UIAndroidHelper.getActivityContext(), language);

		if (cityList != null) {
			mCityList.addAll(cityList);
		}
		return mCityList;
	}
}
