/*
 * Speed figures for one road link. By default Gson matches on field names, so BaseSpeed and
 * TrafficSpeed must equal the JSON keys exactly, capitals included.
 */
package com.david.zeen.models.speedlimit;

import com.google.gson.annotations.Expose;

public class DynamicSpeedInfo {

    @Expose
    private Double BaseSpeed;
    @Expose
    private Double TrafficSpeed;

    public Double getBaseSpeed() {
        return BaseSpeed;
    }

    public Double getTrafficSpeed() {
        return TrafficSpeed;
    }

}
