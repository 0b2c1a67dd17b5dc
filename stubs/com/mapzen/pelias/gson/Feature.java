/*
 * Stand-in for the Mapzen Pelias geocoder client (the served SDKs lack the getters and String
 * overloads called here). It calls the geocoder through the real Retrofit 1.9; MainApp points it
 * at the geocoder setting.
 */
package com.mapzen.pelias.gson;

public class Feature {
    private Geometry geometry;
    private Properties properties;

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }
}
