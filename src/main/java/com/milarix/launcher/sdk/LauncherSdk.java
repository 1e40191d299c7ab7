package com.milarix.launcher.sdk;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.commons.receiver.LauncherResumeEvent;
import com.melrelix.livesdk.modules.search.SearchHotWordProtocol;
import com.melrelix.livesdk.modules.search.SearchListener;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.weather.CityList;
import com.melrelix.livesdk.modules.weather.CityListListener;
import com.melrelix.livesdk.modules.weather.WeatherManagerProvider;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;
import com.melrelix.livesdk.modules.weather.network.GetCitiesProtocol;
import com.melrelix.livesdk.modules.weather.network.WeatherNetManagerHolder;

import java.util.List;

/**
 * The launcher's way into the SDK (com.melrelix.livesdk).
 */
public class LauncherSdk {

    private static final Logger logger = LoggerFactory.getLogger("LauncherSdk");

    /**
     * A launcher event for the SDK's statistics (2005 screen on, 2006 screen off), in the form of
     * StatManager.onAction.
     */
    public static void reportEvent(Context context, int type, String code, String info, int value, String extra) {
        StatManager.getInstance().onAction(type, code, info, value, extra);
    }

    /**
     * The launcher came to the front: the SDK's modules that listen for it hear it.
     */
    public static void onLauncherResume(Activity launcher) {
        EventCenter.getInstance().post(new LauncherResumeEvent(launcher.getIntent()));
    }

    /**
     * The launcher came back to the front (each return but the first); logged, as the SDK names no
     * statistics code for it.
     */
    public static void reportLauncherResume(Activity launcher) {
        logger.info("launcher resumed again");
    }

    /**
     * The theme changed: the SDK's theme module keeps it as the theme in use.
     */
    public static void notifyThemeChanged(Context context, String themeId) {
        ThemeManager.getInstance(context).setTheme(themeId);
    }

    /**
     * The cities of the SDK's city list in this language, or null.
     */
    public static List<City> getHotCities(Context context, String language) {
        return CityList.getCitiesByLanguage(context, language);
    }

    /**
     * The user chose a city of the weather widget: its weather goes to the listener now, and
     * again at each timed update. Values other than a city are not one to ask for.
     */
    public static void selectCity(Context context, Object value, WeatherUpdateListener listener) {
        WeatherManagerProvider.getInstance().addWeatherUpdateListener(listener);
        if (value instanceof City) {
            WeatherManagerProvider.getInstance().selectCity((City) value);
        }
    }

    /**
     * Asks the weather service for the cities matching the keyword; the listener hears the answer
     * once, on the request's thread.
     */
    public static void searchCities(Context context, String keyword, CityListListener listener) {
        CitySearch search = new CitySearch(listener);
        EventCenter.getInstance().register(search);
        WeatherNetManagerHolder.getInstance().queryCities(keyword, search);
    }

    /**
     * Opens the web search, with the word when there is one.
     */
    public static void openSearch(Context context) {
        openSearch(context, null);
    }

    public static void openSearch(Context context, String word) {
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (word != null) {
            search.putExtra(SearchManager.QUERY, word);
        }
        context.startActivity(search);
    }

    /**
     * Asks the server for the search hot words; the listener hears the answer once, on the
     * request's thread.
     */
    public static void getHotwords(Context context, SearchListener listener) {
        HotwordRequest request = new HotwordRequest(listener);
        EventCenter.getInstance().register(request);
        request.start();
    }

    public static class HotwordRequest extends ExecutorHolder {
        private final SearchListener listener;

        HotwordRequest(SearchListener listener) {
            this.listener = listener;
        }

        void start() {
            getExecutor().submit(new SearchHotWordProtocol(this));
        }

        public void onEvent(SearchHotWordProtocol.HotWordsEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.onGetHotwords(event.hotWords);
            }
        }

        public void onEvent(SearchHotWordProtocol.NoHotWordsEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.onErr();
            }
        }
    }

    public static class CitySearch {
        private final CityListListener listener;

        CitySearch(CityListListener listener) {
            this.listener = listener;
        }

        public void onEvent(GetCitiesProtocol.CitiesEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.getCitySucc(event.getCities());
            }
        }

        public void onEvent(GetCitiesProtocol.NoCitiesEvent event) {
            if (event.getTag() == this) {
                EventCenter.getInstance().unregister(this);
                listener.onErr();
            }
        }
    }
}
