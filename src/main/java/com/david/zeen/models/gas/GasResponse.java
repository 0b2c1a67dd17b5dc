/*
 * Lists gas-station items; the list is initialized, so a reply without an "item" key gives an
 * empty list, not null.
 */
package com.david.zeen.models.gas;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GasResponse {

    @Expose
    private List<Item> item = new ArrayList<Item>();

    /**
     * @return The item
     */
    public List<Item> getItem() {
        return item;
    }

}
