/*
 * Holds the Link array, which Gson matches to the capitalized JSON key "Link".
 */
package com.david.zeen.models.speedlimit;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Response {

    @Expose
    private List<Link> Link;

    public List<Link> getLink() {
        return Link;
    }

}
