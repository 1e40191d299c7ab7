/*
 * Asks the Thrift weather service which city lies at the stored latitude and longitude, and
 * reports the answer on the event bus. WeatherNetManager creates it, sets the tag and queues it.
 * process calls getCity and posts PositionEvent with the converted City. A null reply or any
 * exception posts PositionNotFoundEvent instead.
 */
package com.melrelix.livesdk.modules.weather.network;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCity;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWeatherService;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.net.SecondaryPoolRequest;
import com.melrelix.livesdk.commons.net.TaggedTask;
import com.melrelix.livesdk.commons.thrift.ThriftClientFactory;
import com.melrelix.livesdk.modules.weather.model.City;

public class GetPositionProtocol extends SecondaryPoolRequest{
    
    private static final Logger LOG = LoggerFactory.getLogger("Weather");
    
    /**
     * Passed unchanged to the service's getCity call.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getRequestType() {
        return 25;
    }

    @Override
    protected void process() {
        LOG.info("GetPositonProtocol process");
        try {
            TWeatherService.Iface weatherService = ThriftClientFactory.createClient(TWeatherService.Iface.class, getProtocol());
            TCity pcity = weatherService.getCity(getUserInfo(), latitude, longitude);
            // A null city means the service found no match, and it is reported the same way as a
            // failure.
            if (pcity != null) {
                City city = new City(pcity);
                EventCenter.getInstance().post(new PositionEvent(city, getTag()));
            } else {
                EventCenter.getInstance().post(new PositionNotFoundEvent(getTag()));
            }
        } catch (Exception e) {
            // Exceptions are logged, then routed to onError so the listener still receives
            // PositionNotFoundEvent.
            LOG.error(e);
            onError();
        }
    }


    @Override
    protected void onError() {
        EventCenter.getInstance().post(new PositionNotFoundEvent(getTag()));
    }
    
    /**
     * Declared as an inner class, so each event also keeps a reference to the GetPositionProtocol
     * that posted it.
     */
    public class PositionNotFoundEvent extends TaggedTask {
        
        public PositionNotFoundEvent(Object tag) {
            setTag(tag);
        }
    }
    public class PositionEvent extends TaggedTask {
        
        private City city;
        
        public PositionEvent(City city, Object tag) {
            setTag(tag);
            this.city = city;
        }

        public City getCity() {
            return city;
        }

    }

}
