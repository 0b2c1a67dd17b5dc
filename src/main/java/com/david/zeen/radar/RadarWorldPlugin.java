package com.david.zeen.radar;

import android.content.Context;
import android.location.Location;

import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the radar in step with the AR world: each time the world changes it works out every
 * object's distance and bearing from the world's position and hands those within the maximum
 * distance to the radar.
 */
public class RadarWorldPlugin implements WorldPlugin {

    private RadarView radarView;
    private double maxDistance = 100;
    private World world;

    public RadarWorldPlugin(Context context) {
    }

    public void setRadarView(RadarView view) {
        radarView = view;
        if (world != null) {
            onWorldChanged(world);
        }
    }

    public void setMaxDistance(double distance) {
        maxDistance = distance;
        if (world != null) {
            onWorldChanged(world);
        }
    }

    @Override
    public void onWorldChanged(World changed) {
        world = changed;
        if (radarView == null) {
            return;
        }
        List<RadarView.RadarPoint> points = new ArrayList<>();
        float[] results = new float[2];
        for (List<GeoObject> list : world.getBeyondarObjectLists()) {
            for (GeoObject object : list) {
                Location.distanceBetween(world.getLatitude(), world.getLongitude(),
                        object.getLatitude(), object.getLongitude(), results);
                if (results[0] <= maxDistance) {
                    points.add(new RadarView.RadarPoint(results[0], (results[1] + 360) % 360));
                }
            }
        }
        radarView.setPoints(points, maxDistance);
    }
}
