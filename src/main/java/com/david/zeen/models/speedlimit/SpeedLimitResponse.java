/*
 * Outer speed-limit reply; speeds are reached through getResponse, then getLink, then
 * getDynamicSpeedInfo.
 */
package com.david.zeen.models.speedlimit;

import com.google.gson.annotations.Expose;

public class SpeedLimitResponse {

    @Expose
    private Response Response;

    public Response getResponse() {
        return Response;
    }

}
