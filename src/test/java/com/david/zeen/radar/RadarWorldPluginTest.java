/*
 * Checks that RadarWorldPlugin, given a RadarView and a 2000 m limit, turns the world's objects
 * into radar points with distance in metres and bearing in degrees, and drops the ones out of
 * range. The World used here tells each plugin of every added or removed object and every position
 * change, so the points are read straight after each step.
 */
package com.david.zeen.radar;

import static org.junit.Assert.assertEquals;

import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadarWorldPluginTest {

    private static GeoObject object(long id, double lat, double lon) {
        GeoObject object = new GeoObject(id);
        object.setGeoPosition(lat, lon);
        return object;
    }

    @Test
    public void theRadarShowsObjectsWithinRangeAtTheirDistanceAndBearing() {
        World world = new World(RuntimeEnvironment.getApplication());
        RadarView radar = new RadarView(RuntimeEnvironment.getApplication(), null);
        RadarWorldPlugin plugin = new RadarWorldPlugin(RuntimeEnvironment.getApplication());
        plugin.setRadarView(radar);
        plugin.setMaxDistance(2000);
        world.addPlugin(plugin);
        world.setGeoPosition(10, 20);

        // (10.05, 20) is about 5.5 km north, past the 2000 m limit, so it gives no point.
        world.addBeyondarObject(object(0, 10.01, 20));
        GeoObject west = object(1, 10, 19.99);
        world.addBeyondarObject(west);
        world.addBeyondarObject(object(2, 10.05, 20));

        List<RadarView.RadarPoint> points = radar.getPoints();
        assertEquals(2, points.size());
        // 1106 m, not 1112, is 0.01° of latitude near 10° N on the WGS84 ellipsoid; 0.01° of
        // longitude there is 1096 m.
        assertEquals(1106, points.get(0).distance, 1);
        assertEquals(0, points.get(0).bearing, 0.1);
        assertEquals(1096, points.get(1).distance, 1);
        assertEquals(270, points.get(1).bearing, 0.1);

        world.remove(west);
        // Moving 0.045° north leaves the far object 0.005° ahead, 553 m, and object 0 about 3.9 km
        // behind, out of range.
        world.setGeoPosition(10.045, 20);
        points = radar.getPoints();
        assertEquals(1, points.size());
        assertEquals(0, points.get(0).bearing, 0.1);
        assertEquals(553, points.get(0).distance, 1);
    }
}
