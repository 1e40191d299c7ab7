/*
 * Holds wind speed with its unit, direction and a phrase, copied as strings from a TWind. It is
 * shared by the current, hourly, day and night readings.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TWind;

public class Wind {


    public Wind(){

    }


    public Wind(TWind tWind){
        this.speedValue = tWind.speedValue;
        this.speedUnit = tWind.speedUnit;
        this.direction = tWind.direction;
        this.phrase = tWind.phrase;
    }

    private String speedValue;

    private String speedUnit;

    private String direction;

    private String phrase;

}
