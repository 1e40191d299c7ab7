/*
 * Runs a city search by keyword against the Thrift weather service and reports the outcome on the
 * event bus. WeatherNetManager queues it. When process runs, it opens a service client over the
 * request's protocol and calls getCities with the user info and keyword. It then posts CitiesEvent
 * or NoCitiesEvent, carrying the tag given at construction so listeners can match reply to
 * request.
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
import com.melrelix.livesdk.modules.weather.model.CityConverter;
import com.melrelix.livesdk.utils.CollectionUtils;

import java.util.List;

public class GetCitiesProtocol extends SecondaryPoolRequest {

    private static final Logger LOG = LoggerFactory.getLogger("Weather");
    
    private String keyword;

    /**
     * The tag is copied onto every event this request posts, which is how a listener tells its own
     * search apart.
     */
    public GetCitiesProtocol(String keyword, Object tag) {
        super();
        this.keyword = keyword;
        setTag(tag);
    }

    @Override
    protected int getRequestType() {
        return 17;
    }

    @Override
    protected void process() {
        LOG.info("GetCitiesProtocol process! keyword=" + keyword);
        try {
            TWeatherService.Iface weatherService = ThriftClientFactory.createClient(TWeatherService.Iface.class, getProtocol());
            List<TCity> tCities = weatherService.getCities(getUserInfo(), keyword);
            // A null or empty result is treated as no match and posts NoCitiesEvent, the same
            // event as a failure, so listeners cannot tell the two apart.
            if (CollectionUtils.isNotEmpty(tCities)) {
            	
            	List<City> cities = CityConverter.convertCities(tCities);
                EventCenter.getInstance().post(new CitiesEvent(cities, getTag()));
            } else {
                EventCenter.getInstance().post(new NoCitiesEvent(getTag()));
            }
        } catch (Exception e) {
            // Any exception from client creation, the call or conversion is logged and turned into
            // NoCitiesEvent through onError.
            LOG.error(e);
            onError();
        }
    }

    @Override
    protected void onError() {
        EventCenter.getInstance().post(new NoCitiesEvent(getTag()));
    }
    
    public static class CitiesEvent extends TaggedTask{
        private List<City> cities;
        
        public CitiesEvent(List<City> cities, Object tag){
            setTag(tag);
            this.cities = cities;
        }

        public List<City> getCities() {
            return cities;
        }
        
    }
    
    public static class NoCitiesEvent extends TaggedTask{

        public NoCitiesEvent(Object tag) {
            setTag(tag);
        }
        
    }

}
