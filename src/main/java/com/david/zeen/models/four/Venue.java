/*
 * A venue as Gson reads it from a search reply: name, location, categories and stats. It has no
 * setters, and any field absent from the JSON stays null.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;
import java.util.List;

public class Venue {

    @Expose
    private String name;

    @Expose
    private Location location;

    @Expose
    private List<Category> categories;

    @Expose
    private Stats stats;

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Stats getStats() {
        return stats;
    }
}
