/*
 * Holds a PM2.5 reading from TPM25 as strings in public fields: value, description, tips and
 * update time.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TPM25;

public class Pm25  {


    public Pm25() {

    }


    /**
     * The service's desc field is stored as description.
     */
    public Pm25(TPM25 tpm25){
        this.value = tpm25.value;
        this.description = tpm25.desc;
        this.tips = tpm25.tips;
        this.updateTime = tpm25.updateTime;
    }

    public String value;

    public String description;

    public String tips;

    public String updateTime;
}
