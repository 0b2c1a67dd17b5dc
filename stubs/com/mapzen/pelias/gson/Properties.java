/*
 * Stand-in for the Mapzen Pelias geocoder client (the served SDKs lack the getters and String
 * overloads called here). It calls the geocoder through the real Retrofit 1.9; MainApp points it
 * at the geocoder setting.
 */
package com.mapzen.pelias.gson;

public class Properties {
    private String name;
    private String label;
    private Address address;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Address getAddress() {
        return address;
    }
}
