/*
 * Top-level JSON object for a places lookup; the venue list sits one level down, in response.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;

public class PlacesResponse {

    @Expose
    private Response response;

    /**
     *
     * @return
     *     The response
     */
    public Response getResponse() {
        return response;
    }
}
