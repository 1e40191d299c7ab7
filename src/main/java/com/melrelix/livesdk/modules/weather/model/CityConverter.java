/*
 * Turns a list of TCity records into City objects, keeping their order.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCity;

import java.util.ArrayList;
import java.util.List;

public class CityConverter {


    /**
     * Null or empty input returns null, not an empty list. A null element reaches the City
     * constructor and throws.
     */
    public static List<City> convertCities(List<TCity> tCities){
        List<City> cities = null;
        if (tCities != null && !tCities.isEmpty()){
            cities = new ArrayList<>(tCities.size());
            for(TCity tCity: tCities){
                City city = new City(tCity);
                cities.add(city);
            }

        }
        return cities;
    }
}
