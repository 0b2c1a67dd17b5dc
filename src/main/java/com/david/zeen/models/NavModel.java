/*
 * A plain bean that Gson reads and writes, handed on as JSON. Fields use boxed types, so a key
 * missing from the JSON leaves null rather than zero or false, and callers must check before
 * unboxing. @Expose marks each field for a Gson builder that is set to handle only exposed fields.
 */
package com.david.zeen.models;

import com.google.gson.annotations.Expose;

/**
 * A planned trip, handed on as JSON in "nav_model".
 */
public class NavModel {

    @Expose
    private String navType;

    @Expose
    private String startName;

    @Expose
    private Double startLat;

    @Expose
    private Double startLon;

    /**
     * Route options. They are null when absent from the JSON, so compare them with Boolean.TRUE
     * rather than unboxing.
     */
    @Expose
    private Boolean avoidHighways;

    @Expose
    private Boolean avoidTolls;

    /**
     * The end fields have the same shape as the end_name, end_lat and end_lon extras that
     * PickLocationActivity returns.
     */
    @Expose
    private String endName;

    @Expose
    private Double endLat;

    @Expose
    private Double endLon;

    public String getNavType() {
        return navType;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLon() {
        return startLon;
    }

    public void setStartLon(Double startLon) {
        this.startLon = startLon;
    }

    public Boolean getAvoidHighways() {
        return avoidHighways;
    }

    public void setAvoidHighways(Boolean avoidHighways) {
        this.avoidHighways = avoidHighways;
    }

    public Boolean getAvoidTolls() {
        return avoidTolls;
    }

    public void setAvoidTolls(Boolean avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public Double getEndLon() {
        return endLon;
    }

    public void setEndLon(Double endLon) {
        this.endLon = endLon;
    }
}
