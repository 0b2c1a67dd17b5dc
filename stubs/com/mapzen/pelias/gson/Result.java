/*
 * Stand-in for the Mapzen Pelias geocoder client (the served SDKs lack the getters and String
 * overloads called here). It calls the geocoder through the real Retrofit 1.9; MainApp points it
 * at the geocoder setting.
 */
package com.mapzen.pelias.gson;

import java.util.List;

public class Result {
    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }
}
