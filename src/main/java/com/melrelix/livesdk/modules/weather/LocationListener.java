/*
 * Callback for a location request: success delivers one City, and failures arrive through
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.weather.model.City;

public interface LocationListener extends ErrorCallback{
    public void onLocationResult(City city);
}
