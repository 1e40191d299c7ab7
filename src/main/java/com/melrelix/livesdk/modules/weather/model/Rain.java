package com.melrelix.livesdk.modules.weather.model;

import com.nq.interfaces.weather.TRain;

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
