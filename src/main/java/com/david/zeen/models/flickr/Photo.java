/*
 * Maps one photo entry from a Flickr search response: Gson fills title directly and urlL from the
 * "url_l" key, and neither field has a setter.
 */
package com.david.zeen.models.flickr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Photo object
 */
public class Photo {

    @Expose
    private String title;

    @SerializedName("url_l")
    @Expose
    private String urlL;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The urlL
     */
    public String getUrlL() {
        return urlL;
    }

}
