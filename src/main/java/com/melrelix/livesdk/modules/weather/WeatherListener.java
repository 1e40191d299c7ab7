/*
 * Callback for a weather request: success delivers a Weather, and failures arrive through
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.Weather;

public interface WeatherListener extends ErrorCallback {
    public void getWeatherSucc(Weather weather);
}
