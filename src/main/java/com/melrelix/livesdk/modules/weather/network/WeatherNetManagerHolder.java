/*
 * Lazily creates one WeatherNetManager on the first getInstance call and returns that same
 * instance afterwards.
 */
package com.melrelix.livesdk.modules.weather.network;

public class WeatherNetManagerHolder {
    private static WeatherNetManager instance;
    public static WeatherNetManager getInstance() {
        if (instance != null) {
            return instance;
        }
        return instance = new WeatherNetManager();

    }
}
