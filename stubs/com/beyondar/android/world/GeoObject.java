/*
 * Stand-in for the BeyondAR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.beyondar.android.world;

public class GeoObject {
    private final long mId;
    private double mLatitude;
    private double mLongitude;
    private String mName;
    private int mImageResource;

    public GeoObject(long id) {
        mId = id;
    }

    public void setGeoPosition(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public int getImageResource() {
        return mImageResource;
    }
}
