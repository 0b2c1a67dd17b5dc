/*
 * Drives RouteEngine with location fixes along a two-leg route and checks which listener callbacks
 * fire and in what order. Each callback is recorded as one line of text, so a single list
 * comparison checks the events, their order and the distances. The route runs 0.01° north from (0,
 * 0) to a turn, then 0.01° east to the end.
 */
package com.david.zeen.utils;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.mapzen.osrm.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteEngineTest {

    /** North 1112 m from (0, 0), then east 1112 m. */
    private static final String ROUTE = "{\"route_geometry\":[[0,0],[0.01,0],[0.01,0.01]],"
            + "\"route_instructions\":[[\"Head north\",1112,0],[\"Turn right\",1112,1],[\"You have arrived\",0,2]],"
            + "\"route_summary\":{\"total_distance\":2224}}";

    /**
     * Listener events in call order; each test clears or reads it after a fix.
     */
    private final List<String> heard = new ArrayList<>();
    private RouteEngine engine;

    @Before
    public void setUp() throws Exception {
        engine = new RouteEngine(new Route(ROUTE), new RouteEngine.RouteListener() {
            @Override
            public void onRecalculate(Location location) {
                heard.add("recalculate");
            }

            @Override
            public void onSnapLocation(Location originalLocation, Location snapLocation) {
                heard.add(String.format("snap %.4f,%.4f", snapLocation.getLatitude(), snapLocation.getLongitude()));
            }

            @Override
            public void onApproachInstruction(int index) {
                heard.add("approach " + index);
            }

            @Override
            public void onInstructionComplete(int index) {
                heard.add("complete " + index);
            }

            @Override
            public void onUpdateDistance(double distanceToNextInstruction, double distanceToDestination) {
                heard.add(String.format("distance %.2f %.2f", distanceToNextInstruction, distanceToDestination));
            }

            @Override
            public void onRouteComplete() {
                heard.add("route complete");
            }
        });
    }

    private void at(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        engine.onLocationChanged(location);
    }

    @Test
    public void fixesSnapToTheRouteAndPassItsInstructions() {
        // A fix about 33 m east of the first leg still snaps onto it. The expected 0.34 is in
        // miles: about 553 m, the half of the northward leg still ahead.
        at(0.005, 0.0003);
        assertEquals(List.of("snap 0.0050,0.0000", "complete 0", "distance 0.34 1.04"), heard);
        heard.clear();

        // About 55 m short of the turn, instruction 1 is approached but not yet complete.
        at(0.0095, 0);
        assertEquals(List.of("snap 0.0095,0.0000", "approach 1", "distance 0.03 0.73"), heard);
        heard.clear();

        // Past the turn only the last leg is left, so both distances are the same 0.55 mile, about
        // 890 m.
        at(0.01, 0.002);
        assertEquals(List.of("snap 0.0100,0.0020", "complete 1", "distance 0.55 0.55"), heard);
    }

    @Test
    public void theEndCompletesTheRouteOnce() {
        // This fix, about 5.5 m short of the end, already gives every event, snapped onto the end.
        // The next fix, at the end itself, adds none, so the route is completed once.
        at(0.01, 0.00995);
        at(0.01, 0.01);
        assertEquals(List.of("snap 0.0100,0.0100", "complete 0", "complete 1", "complete 2", "distance 0.00 0.00",
                "route complete"), heard);
    }

    @Test
    public void aFixOffTheRouteAsksForANewOne() {
        // About 222 m off the first leg, the fix gives no snap, only a recalculation. With the 33
        // m case above, the off-route limit lies between those two distances.
        at(0.005, 0.002);
        assertEquals(List.of("recalculate"), heard);
    }
}
