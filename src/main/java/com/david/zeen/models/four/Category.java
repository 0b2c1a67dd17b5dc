/*
 * Holds a category name that Gson reads from the JSON "name" key; there is no setter.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;

public class Category {

    @Expose
    private String name;

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }
}
