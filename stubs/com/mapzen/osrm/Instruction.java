/*
 * Stand-in for the Mapzen OSRM client (no served version throws the JSONException the code
 * catches). Built from the routing server's JSON: route_geometry is a list of [lat, lon] points,
 * route_instructions a list of [text, distance in metres, index of its point], route_summary holds
 * total_distance in metres.
 */
package com.mapzen.osrm;

import android.content.Context;
import android.location.Location;

public class Instruction {
    private final String mText;
    private final int mDistance;
    private final int mPointIndex;
    private final Location mLocation;

    Instruction(String text, int distance, int pointIndex, double[] point) {
        mText = text;
        mDistance = distance;
        mPointIndex = pointIndex;
        mLocation = new Location("route");
        mLocation.setLatitude(point[0]);
        mLocation.setLongitude(point[1]);
    }

    public String getFullInstruction(Context context) {
        return mText;
    }

    /** Metres from this instruction to the next one. */
    public int getDistance() {
        return mDistance;
    }

    public int getPointIndex() {
        return mPointIndex;
    }

    public Location getLocation() {
        return mLocation;
    }
}
