/*
 * Holds one location sample with device and activity details for sending as JSON. Callers fill it
 * through the setters, and Gson writes each field under the key in its @SerializedName annotation.
 * There are no getters, so Java code only ever writes to it.
 */
package com.david.zeen.models;

import com.google.gson.annotations.SerializedName;

public class ParseLocObject {
    /**
     * All fields are boxed types, so any field whose setter is never called stays null, and by
     * default Gson leaves null fields out of the JSON it writes.
     */
    @SerializedName("userId")
    String userId;

    @SerializedName("lat")
    Double lat;

    @SerializedName("lon")
    Double lon;

    @SerializedName("speed")
    Float speed;

    @SerializedName("alt")
    Double alt;

    @SerializedName("accuracy")
    Float accuracy;

    @SerializedName("bearing")
    Float bearing;

    @SerializedName("provider")
    String provider;

    @SerializedName("platform")
    String platform;

    @SerializedName("device")
    String device;

    @SerializedName("os")
    String os;

    @SerializedName("model")
    String model;

    @SerializedName("manufacture")
    String manufacture;

    @SerializedName("activity")
    String activity;

    /**
     * The Java name differs from the key, so renaming the field leaves the JSON unchanged, while
     * editing the annotation changes the key that is sent.
     */
    @SerializedName("activity_type")
    String activityType;

    @SerializedName("activity_conf")
    String activityConf;

    /**
     * This is a whole number, unlike the floating-point speed field, so a caller holding a
     * fractional limit has to round it before calling setSpeedLimit.
     */
    @SerializedName("speed_limit")
    Integer speedLimit;

    public void setUserId(String userId) { this.userId = userId; }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityConf(String activityConf) {
        this.activityConf = activityConf;
    }

    public void setSpeedLimit(Integer speedLimit) {
        this.speedLimit = speedLimit;
    }
}
