/*
 * Holds a precipitation amount, its unit and a phrase, copied from a TRain. It is used for the
 * hourly, day, night and current readings.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TRain;

public class Rain {

    public Rain() {

    }


    public Rain(TRain tRain){
        this.rainValue = tRain.rainValue;
        this.rainUnit = tRain.rainUnit;
        this.rainPhrase = tRain.rainPhrase;
    }

    private String rainValue;

    private String rainUnit;

    private String rainPhrase;

}
