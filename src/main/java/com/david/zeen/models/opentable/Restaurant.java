/*
 * One restaurant entry with name and address as plain strings, both filled by Gson from the
 * matching JSON keys and read through the getters.
 */
package com.david.zeen.models.opentable;

import com.google.gson.annotations.Expose;

public class Restaurant {

    @Expose
    private String name;
    @Expose
    private String address;

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     *     The address
     */
    public String getAddress() {
        return address;
    }
}
