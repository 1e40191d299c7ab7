/*
 * A full-screen city search: a search field at the top, a faint divider, and a
 * CitySelectedListView filling the rest. Each text change sends the whole current string to
 * LauncherSdk.searchCities, with this view as the CityListListener. Results and errors both come
 * back through getCitySucc. Showing the screen opens the soft keyboard, and hiding it closes the
 * keyboard and clears the query. Picking a city refreshes and saves it through the view given to
 * setWeatherView and animates the full weather view in.
 */
package com.milarix.lqwidget.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.launcher.sdk.LauncherSdk;
import com.milarix.launcherframework.logcat.LogUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.milarix.launcherframework.utils.ToastUtils;
import com.milarix.launcherframework.views.ClickableList;
import com.milarix.lqwidget.common.WeatherPixmapCache;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextField;
import com.melrelix.livesdk.modules.weather.CityListListener;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.ArrayList;
import java.util.List;

public class SearchListView extends TouchableNode implements ClickableList.OnItemClickListener
, TextField.TextFieldListener, CityListListener {

	public static final float TOP_MARGIN = 20 * Gdx.graphics.getDensity();
	private static final float LIST_TOP_MARGIN = Gdx.graphics.getDensity() * 10;
	private static final float DEVIDE_LINE_MARGIN = Gdx.graphics.getDensity() * 10;

	private WidgetInfo mInfo;
	private WeatherHSLQWidgetView mWeatherHSLQWidgetView;
	private SearchEditTextView mSearchEditText;
	private CitySelectedListView mCityListView;
	private Sprite mDevideLine;

	public SearchListView(WidgetInfo info){
		this.mInfo = info;
		enableTouch();
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		//search
		mSearchEditText = new SearchEditTextView(info, this);
		mSearchEditText.ignoreAnchorPointForPosition(false);
		mSearchEditText.setAnchorPoint(0.5f, 0.5f);
		// Centred so that its top edge sits TOP_MARGIN below the top of the screen.
		mSearchEditText.setPosition(getWidth()/2,
				getHeight() - mSearchEditText.getHeight()/2 - SearchListView.TOP_MARGIN);

		//devide line
		final TextureRegion backgroundTextureRegion = WeatherPixmapCache.getWeatherIconTextureRegion(
				info.packageName, info.pluginContext, "line");
		TextureRegion devideLineTextureRegion =  new TextureRegion(backgroundTextureRegion);
		mDevideLine = new Sprite(devideLineTextureRegion);
		mDevideLine.setOpacity(0.3f);
		mDevideLine.setAnchorPoint(0.5f, 0.5f);
		// Spans the width minus DEVIDE_LINE_MARGIN on each side and is two units high.
		mDevideLine.setSize(getWidth() - DEVIDE_LINE_MARGIN * 2, 2);
		addChild(mDevideLine);

		//list
		mCityListView = new CitySelectedListView(info, getWidth(), getHeight() -
				mSearchEditText.getHeight() - SearchListView.TOP_MARGIN - LIST_TOP_MARGIN);
		mCityListView.ignoreAnchorPointForPosition(false);
		mCityListView.setAnchorPoint(0.5f, 0.5f);
		// The list's height is the screen minus the search box, TOP_MARGIN and LIST_TOP_MARGIN.
		// Centring it at half that height minus LIST_TOP_MARGIN drops its bottom edge
		// LIST_TOP_MARGIN below the screen's bottom.
		mCityListView.setPosition(getWidth()/2, mCityListView.getHeight()/2 - LIST_TOP_MARGIN);
		mCityListView.setOnItemClickListener(this);

		// place the devide line just above the list
		mDevideLine.setPosition(getWidth()/2, mCityListView.getHeight() - LIST_TOP_MARGIN * 2/3);

		addChild(mSearchEditText);
		addChild(mCityListView);

		mSearchEditText.setOnClickListener(new ClickListener() {
			@Override
			public void onClick(TouchableNode view, TouchEvent event) {
				// Tapping the search box attaches the keyboard again, for example after a tap on
				// the list has closed it.
				mSearchEditText.getEditText().attachToIME();
			}
			
		});
		// onClick with the listView, then to call detachFromIME to close soft keyboard
		mCityListView.setOnClickListener(new ClickListener() {
			
			@Override
			public void onClick(TouchableNode view, TouchEvent event) {
				super.onClick(view, event);
				mSearchEditText.getEditText().detachFromIME();
			}
		});
	}

	public void setWeatherView(WeatherHSLQWidgetView view){
		this.mWeatherHSLQWidgetView = view;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible) {
			mSearchEditText.getEditText().attachToIME();
		}
        else {
            mSearchEditText.getEditText().detachFromIME();
            // Clearing the text on hide means the next time the screen is shown it starts with an
            // empty query.
            mSearchEditText.getEditText().setString("");
        }
	}

	@Override
	public void onItemClick(Object value) {
		String tips = ResourceUtils.getString(UIAndroidHelper.getContext(),mInfo.resources
				,LocationSelectedView.WEATHER_CHANGE_CITY, mInfo.packageName);
		ToastUtils.show(tips);
		City city = (City) value;
		// Without a widget view, the click only shows the toast.
		if(mWeatherHSLQWidgetView != null ){
			mWeatherHSLQWidgetView.refershWeather(city);
			mWeatherHSLQWidgetView.saveCurrentLocation(city.getCityId());
			WeatherFullView weatherFullView = mWeatherHSLQWidgetView.getWeatherFullView();
			weatherFullView.animationToShowWeatherFullView();
		}
	}

	@Override
	public boolean onInterceptDraw(TextField layout) {
		return false;
	}

	@Override
	public boolean onTextFieldAttachToIME(TextField layout) {
		return false;
	}

	@Override
	public boolean onTextFieldDetachFromIME(TextField layout) {
		return false;
	}

	@Override
	public boolean onTextFieldInsertText(TextField layout, String insertText) {
		// Returns true once the rendered text is wider than the box less 2.5 icon widths, which is
		// the room left after the icon and the field's offset. The TextField decides what that
		// result does to the insertion.
		return layout.getWidth() > mSearchEditText.getWidth() - mSearchEditText.getSearchIcon().getWidth() * 2.5f;
	}

	@Override
	public boolean onTextFieldDeleteBackward(TextField layout, String text) {
		return false;
	}

	@Override
	public void onTextFieldTextChanged(TextField layout) {
        String searchStr = layout.getString();
        // Every edit starts a fresh search with the whole string, not only the typed characters.
        LauncherSdk.searchCities(UIAndroidHelper.getActivityContext(), searchStr, this);
	}

	@Override
	public void onErr() {
        LogUtils.error("SearchListView", "Error");
        // An error empties the list by reporting zero results through the same path as a success.
        getCitySucc(new ArrayList<City>());
	}

	@Override
	public void getCitySucc(final List<City> cityList) {
	    // The list is replaced inside Gdx.app.postRunnable, so the change happens on the libGDX
	    // rendering thread whatever thread delivered the results. A null list leaves the current
	    // entries in place.
	    Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
               if(cityList != null) {
                   mCityListView.setList(cityList);
               }
            }
        });
	}
}
