/*
 * Carries a check-in count from JSON; it is an Integer rather than an int, so an absent value
 * reads as null.
 */
package com.david.zeen.models.four;

import com.google.gson.annotations.Expose;

public class Stats {

    @Expose
    private Integer checkinsCount;

    /**
     *
     * @return
     *     The checkinsCount
     */
    public Integer getCheckinsCount() {
        return checkinsCount;
    }
}
