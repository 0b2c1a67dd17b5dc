/*
 * Numeric readings of a current-weather reply, boxed so that a missing value stays null. Nothing
 * here converts units, so values keep whatever units the service sent.
 */
package com.david.zeen.models.weather.current;

import com.google.gson.annotations.Expose;

public class Main {

    @Expose
    private Double temp;

    @Expose
    private Double humidity;

    @Expose
    private Double pressure;

    public Double getTemp() {
        return temp;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }
}
