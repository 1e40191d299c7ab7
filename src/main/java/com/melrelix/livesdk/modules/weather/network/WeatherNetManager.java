/*
 * Entry point that queues the three weather requests on the executor inherited from
 * ExecutorHolder. Results come back only as events posted by the requests.
 */
package com.melrelix.livesdk.modules.weather.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.commons.net.RateLimiter;

public class WeatherNetManager extends ExecutorHolder{

    public void queryCities(String keyword, Object tag) {
        getExecutor().submit(new GetCitiesProtocol(keyword, tag));
    }
    
    /**
     * Asks the server where the caller is; the answer is a PositionEvent or PositionNotFoundEvent.
     */
    public void requestPosition(Object tag) {
        GetPositionProtocol request = new GetPositionProtocol();
        request.setTag(tag);
        getExecutor().submit(request);
    }

    /**
     * Background calls first take a permit from a RateLimiter shared under the WeatherProtocol
     * class name. Without a permit the call returns silently, submitting nothing and posting no
     * event. Foreground calls always submit.
     */
    public void requestWeather(String cityId, double latitude, double longitude, int days, int hours, Object tag, boolean isBackground) {
        if (isBackground) {
            RateLimiter limiter = RateLimiter.getInstance(WeatherProtocol.class.getName());
            if (!limiter.tryAcquire()) {
                return;
            }
        }
        getExecutor().submit(new WeatherProtocol(cityId, latitude, longitude, days, hours, tag));
    }
}
