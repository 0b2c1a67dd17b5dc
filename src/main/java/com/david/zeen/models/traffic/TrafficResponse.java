/*
 * Gson reads resourceSets into a list of untyped objects, and no getter exposes that list.
 */
package com.david.zeen.models.traffic;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TrafficResponse {

    @Expose
    private List<Object> resourceSets = new ArrayList<Object>();



}
