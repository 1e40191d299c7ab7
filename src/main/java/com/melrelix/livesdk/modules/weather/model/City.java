/*
 * Holds one city record in the SDK's own model, copied field by field from the service's TCity.
 * Weather builds one from its TCity, CityConverter maps lists of them, and GetPositionProtocol
 * wraps the single city it gets back.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TCity;

/**
 * <p/>
 * 城市数据实体类
 * <p/>
 *
 */
public class City {

    private String cityId;

    private String cityName;
    /**
     * 城市所属的上级行政区划或者说父级行政区划(eg:北京 中国，中国为北京的上级城市)
     */
    private String adminAreasId;

    private String adminArea;

    /**
     * 国家或地区ID
     */
    private String countryId;

    private String country;

    private String timeZone;
    /**
     * 中国气象局城市ID
     */
    private String mscCityId;
    /**
     * 中国气象局城市名称
     */
    private String mscCityName;

    public City(){}

    /**
     * Copies the reference of each of the nine TCity fields with no checks. A null tCity throws
     * NullPointerException, so callers test for null first, as Weather and GetPositionProtocol do.
     */
    public City(TCity tCity){
        this.cityId = tCity.cityId;
        this.cityName = tCity.cityName;
        this.adminAreasId = tCity.adminareasId;
        this.adminArea = tCity.adminareas;
        this.countryId =tCity.countryId;
        this.country = tCity.country;
        this.timeZone = tCity.timeZone;
        this.mscCityId = tCity.mscCityId;
        this.mscCityName = tCity.mscCityName;
    }


    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdminArea() {
        return adminArea;
    }



}
