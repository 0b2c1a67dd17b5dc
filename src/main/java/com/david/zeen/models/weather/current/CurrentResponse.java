/*
 * Top of a current-weather reply: Gson fills the main readings, the list of conditions and the
 * wind. Each getter returns null when its key was absent.
 */
package com.david.zeen.models.weather.current;

import com.google.gson.annotations.Expose;
import java.util.List;

public class CurrentResponse {

    @Expose
    private Main main;

    @Expose
    private List<Weather> weather;

    @Expose
    private Wind wind;

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }
}
