/*
 * Gson maps each object of the stored JSON list to one instance. HomeFragment reads the list as
 * List<SetLoc> and passes it to DistanceCard; FavLoc extends it with no fields of its own.
 */
package com.david.zeen.models;

import com.google.gson.annotations.Expose;

/**
 * A saved place ("home" or "work") of the "set_locs" preference.
 */
public class SetLoc {

    @Expose
    private String type;

    @Expose
    private String name;

    /**
     * Boxed so that a coordinate missing from the JSON stays null.
     */
    @Expose
    private Double lat;

    @Expose
    private Double lon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
