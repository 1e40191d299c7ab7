package com.milarix.lqwidget.view;

import com.milarix.launcher.lqwidget.WidgetInfo;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.milarix.launcherframework.views.ClickableList;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.List;

/**
 * The cities found for the typed keyword, one a row from the top ("name, area"); with none, it
 * says that no city matches.
 */
public class CitySelectedListView extends ClickableList<City> {

	private static final String WEATHER_NO_CITY = "weather_no_city";

	private final TextLabel mNoCity;

	public CitySelectedListView(WidgetInfo info, float width, float height) {
		super(width, height);
		mNoCity = new TextLabel(ResourceUtils.getString(UIAndroidHelper.getContext(), info.resources, WEATHER_NO_CITY,
				info.packageName), WeatherWidgetConfig.sLocationFontSize);
		mNoCity.setPosition(width / 2, height - mNoCity.getHeight());
		mNoCity.setVisible(false);
		addChild(mNoCity);
	}

	@Override
	public void setList(List<City> list) {
		super.setList(list);
		mNoCity.setVisible(list.isEmpty());
	}

	public boolean isNoCityShown() {
		return mNoCity.isVisible();
	}

	@Override
	protected TouchableNode getView(City city, int index) {
		TouchableNode row = new TouchableNode();
		TextLabel name = new TextLabel(city.getCityName() + ", " + city.getAdminArea(), WeatherWidgetConfig.sLocationFontSize);
		name.ignoreAnchorPointForPosition(true);
		row.setSize(getWidth(), name.getHeight() * 2);
		name.setPosition(name.getHeight(), name.getHeight() / 2);
		row.addChild(name);
		row.enableTouch();
		return row;
	}

	@Override
	protected void layoutViews() {
		float y = getHeight();
		for (TouchableNode row : mViews) {
			y -= row.getHeight();
			row.ignoreAnchorPointForPosition(true);
			row.setPosition(0, y);
		}
	}
}
