/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.core;

public class MapPosition {
    private double mLatitude;
    private double mLongitude;
    private int mZoomLevel;
    private float mBearing;
    private float mTilt;

    public void setPosition(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setZoomLevel(int zoomLevel) {
        mZoomLevel = zoomLevel;
    }

    public void setBearing(float bearing) {
        mBearing = bearing;
    }

    public void setTilt(float tilt) {
        mTilt = tilt;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    public float getBearing() {
        return mBearing;
    }
}
