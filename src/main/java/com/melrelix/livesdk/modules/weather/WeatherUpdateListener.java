/*
 * Callback for weather updates: each update delivers a Weather, and failures arrive through
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.Weather;

public interface WeatherUpdateListener extends ErrorCallback {
    public void onWeatherUpdate(Weather weather);
}
