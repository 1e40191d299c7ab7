/*
 * Callback for a city-list request: success delivers the list of cities, and failures arrive
 * through ErrorCallback.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.City;

import java.util.List;

public interface CityListListener extends ErrorCallback{

	public void getCitySucc(List<City> cities);

}
