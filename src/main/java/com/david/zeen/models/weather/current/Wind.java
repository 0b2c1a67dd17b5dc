/*
 * Wind data from a current-weather reply; only the speed is read.
 */
package com.david.zeen.models.weather.current;

import com.google.gson.annotations.Expose;

public class Wind {

    @Expose
    private Double speed;


    public Double getSpeed() {
        return speed;
    }

}
