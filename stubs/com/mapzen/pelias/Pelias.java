/*
 * Stand-in for the Mapzen Pelias geocoder client (the served SDKs lack the getters and String
 * overloads called here). It calls the geocoder through the real Retrofit 1.9; MainApp points it
 * at the geocoder setting.
 */
package com.mapzen.pelias;

import com.mapzen.pelias.gson.Result;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

public class Pelias {
    interface PeliasService {
        @GET("/v1/autocomplete")
        void suggest(@Query("text") String text, Callback<Result> callback);

        @GET("/v1/autocomplete")
        void suggest(@Query("text") String text, @Query("focus.point.lat") String lat,
                     @Query("focus.point.lon") String lon, Callback<Result> callback);

        @GET("/v1/reverse")
        void reverse(@Query("point.lat") String lat, @Query("point.lon") String lon, Callback<Result> callback);
    }

    private static String sEndpoint;
    private static Pelias sPelias;
    private final PeliasService mService;

    private Pelias(String endpoint) {
        mService = new RestAdapter.Builder().setEndpoint(endpoint).build().create(PeliasService.class);
    }

    public static void setEndpoint(String endpoint) {
        sEndpoint = endpoint;
        sPelias = null;
    }

    public static synchronized Pelias getPelias() {
        if (sPelias == null) {
            sPelias = new Pelias(sEndpoint);
        }
        return sPelias;
    }

    public void suggest(String text, Callback<Result> callback) {
        mService.suggest(text, callback);
    }

    public void suggest(String text, String lat, String lon, Callback<Result> callback) {
        mService.suggest(text, lat, lon, callback);
    }

    public void reverse(String lat, String lon, Callback<Result> callback) {
        mService.reverse(lat, lon, callback);
    }
}
