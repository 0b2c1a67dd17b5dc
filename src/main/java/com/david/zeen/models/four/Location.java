/*
 * Latitude and longitude of a venue as Gson fills them. There are no setters, so values come only
 * from parsing, and a missing key stays null.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;

public class Location {

    @Expose
    private Double lat;

    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
