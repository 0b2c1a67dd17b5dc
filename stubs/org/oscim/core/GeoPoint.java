/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.core;

public class GeoPoint {
    private final double mLatitude;
    private final double mLongitude;

    public GeoPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
