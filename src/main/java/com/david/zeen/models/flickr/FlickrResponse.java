package com.david.zeen.models.flickr;

import com.google.gson.annotations.Expose;

/**
 * Flickr Response object
 */
public class FlickrResponse {

    /**
     * Gson fills this by reflection. Expose matters only when Gson excludes fields without it.
     */
    @Expose
    private Photos photos;

    /**
     * @return The photos
     */
    public Photos getPhotos() {
        // Returns null when the response has no "photos" key.
        return photos;
    }

}
