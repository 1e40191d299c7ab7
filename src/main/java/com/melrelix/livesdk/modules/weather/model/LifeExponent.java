/*
 * Holds one life index entry from the service, with its type, description and tip text in public
 * fields.
 */
package com.melrelix.livesdk.modules.weather.model;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLifeExponent;

public class LifeExponent  {


    public LifeExponent() {

    }



    /**
     * The service's desc field lands in description.
     */
    public LifeExponent(TLifeExponent tLifeExponent){
        this.type = tLifeExponent.type;
        this.description = tLifeExponent.desc;
        this.tips = tLifeExponent.tips;
    }

    /**
     * 指数类型
     */
    public String type;
    /**
     * 指数描述
     */
    public String description;
    /**
     * 指数建议
     */
    public String tips;
}
