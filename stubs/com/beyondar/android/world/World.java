/*
 * Stand-in for the BeyondAR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.beyondar.android.world;

import android.content.Context;

import com.beyondar.android.plugin.WorldPlugin;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final List<List<GeoObject>> mLists = new ArrayList<>();
    private final List<WorldPlugin> mPlugins = new ArrayList<>();
    private double mLatitude;
    private double mLongitude;
    private int mDefaultImage;

    public World(Context context) {
        mLists.add(new ArrayList<GeoObject>());
    }

    public void setDefaultImage(int imageResource) {
        mDefaultImage = imageResource;
    }

    public void addPlugin(WorldPlugin plugin) {
        mPlugins.add(plugin);
        plugin.onWorldChanged(this);
    }

    public void setGeoPosition(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        notifyPlugins();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public List<List<GeoObject>> getBeyondarObjectLists() {
        return mLists;
    }

    public void addBeyondarObject(GeoObject object) {
        mLists.get(0).add(object);
        notifyPlugins();
    }

    public boolean remove(GeoObject object) {
        boolean removed = false;
        for (List<GeoObject> list : mLists) {
            removed |= list.remove(object);
        }
        notifyPlugins();
        return removed;
    }

    private void notifyPlugins() {
        for (WorldPlugin plugin : mPlugins) {
            plugin.onWorldChanged(this);
        }
    }
}
