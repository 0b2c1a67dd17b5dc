/*
 * Holds the venues array of a places reply; the field has no initializer, so getVenues returns
 * null when the key is missing.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Response {

    @Expose
    private List<Venue> venues;

    /**
     *
     * @return
     *     the venues
     */
    public List<Venue> getVenues() {
        return venues;
    }
}
