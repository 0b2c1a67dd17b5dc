/*
 * One current-weather condition with a text description and an icon value, both strings that Gson
 * reads from the matching JSON keys.
 */
package com.david.zeen.models.weather.current;

import com.google.gson.annotations.Expose;

public class Weather {

    @Expose
    private String description;
    @Expose
    private String icon;

    /**
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @return
     *     The icon
     */
    public String getIcon() {
        return icon;
    }

}
