package com.melrelix.live;

import android.content.Context;
import android.database.Cursor;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The store's entry for the launcher: the cities whose weather it keeps (the hot_city table) and
 * the listeners told of each new weather.
 */
public class LiveSdk {

    private static LiveSdk instance;
    private final Context context;
    private final HashSet<WeatherUpdateListener> weatherListeners = new HashSet<WeatherUpdateListener>();

    private LiveSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LiveSdk getInstance(Context context) {
        if (instance == null) {
            instance = new LiveSdk(context);
        }
        return instance;
    }

    /**
     * The ids of the cities in hot_city, in the order they were added.
     */
    public List<String> getCities() {
        List<String> cities = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(DataProvider.hotCityUri, new String[] {"cityId"},
                null, null, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cities.add(cursor.getString(0));
            }
            cursor.close();
        }
        return cities;
    }

    public HashSet<WeatherUpdateListener> getWeatherListeners() {
        return weatherListeners;
    }
}
