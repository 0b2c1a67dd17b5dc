/*
 * Holds the restaurants array. It starts as an empty list, so a missing key gives an empty list,
 * but an explicit JSON null gives null.
 */
package com.david.zeen.models.opentable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OpenTableResponse {

    @Expose
    private List<Restaurant> restaurants = new ArrayList<Restaurant>();

    /**
     *
     * @return
     *     The restaurants
     */
    public List<Restaurant> getRestaurants() {
        return restaurants;
    }
}
