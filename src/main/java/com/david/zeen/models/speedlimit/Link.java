/*
 * One road link in a speed-limit reply: getDynamicSpeedInfo exposes its speeds, while Shape fills
 * an empty-by-default list that no getter returns.
 */
package com.david.zeen.models.speedlimit;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Link {

    @Expose
    private List<String> Shape = new ArrayList<String>();
    @Expose
    private DynamicSpeedInfo DynamicSpeedInfo;

    public DynamicSpeedInfo getDynamicSpeedInfo() {
        return DynamicSpeedInfo;
    }

}
