/*
 * Wraps the photo array of a Flickr response; getPhoto returns null when the JSON lacks that key.
 */
package com.david.zeen.models.flickr;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Photos object
 */
public class Photos {

    @Expose
    private List<Photo> photo;

    /**
     * @return The photo
     */
    public List<Photo> getPhoto() {
        return photo;
    }
}
