/*
 * Robolectric tests for the vector map section, VTMFragment. Reports seeded around a fix must
 * appear as titled markers in a single ItemizedLayer, which is rebuilt as the fix moves and is
 * still filled when results arrive after the section is left. The report panel must refuse before
 * any fix, save a "cop" row at the last fix, and stay open when Parse refuses. markerLayers and
 * titles read the marker state back from the map's layers.
 */
package com.david.zeen.fragment.map;

import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.openSection;
import static com.david.zeen.TestSupport.parseRefuses;
import static com.david.zeen.TestSupport.report;
import static com.david.zeen.TestSupport.somewhere;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.View;

import com.david.zeen.activity.extra.UserMainActivity;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.layers.marker.ItemizedLayer;
import org.oscim.layers.marker.MarkerItem;
import org.oscim.layers.tile.buildings.BuildingLayer;
import org.oscim.layers.tile.vector.labeling.LabelLayer;
import org.oscim.map.Layer;
import org.oscim.theme.VtmThemes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VTMFragmentTest {

    /**
     * Only ItemizedLayer instances are kept, so a size of one means all the reports sit in a
     * single marker layer.
     */
    private static List<ItemizedLayer<?>> markerLayers(VTMFragment map) {
        List<ItemizedLayer<?>> layers = new java.util.ArrayList<>();
        for (Layer layer : map.mMap.layers()) {
            if (layer instanceof ItemizedLayer) {
                layers.add((ItemizedLayer<?>) layer);
            }
        }
        return layers;
    }

    private static String titles(ItemizedLayer<?> layer) {
        StringBuilder titles = new StringBuilder();
        for (MarkerItem item : layer.getItemList()) {
            titles.append(item.title).append(';');
        }
        return titles.toString();
    }

    @Test
    public void theVectorMapFollowsTheFixWithItsReports() throws Exception {
        double[] here = somewhere();
        // Police at count -2 is expected to show, while Hazard at -3 is expected to be hidden;
        // Traffic, about 11 km away, is too far.
        report("Police", here[0] + 0.01, here[1], -2);
        report("Hazard", here[0] - 0.01, here[1], -3);
        report("Traffic", here[0] + 0.1, here[1], 1);
        VTMFragment map = openSection("Map");
        assertEquals(VtmThemes.NEWTRON, map.mMap.getTheme());
        // The buildings layer is expected second in the layer list and the labels layer third.
        assertTrue(map.mMap.layers().get(1) instanceof BuildingLayer);
        assertTrue(map.mMap.layers().get(2) instanceof LabelLayer);

        fix(here[0], here[1]);
        waitFor(() -> markerLayers(map).size() == 1);
        assertEquals(16, map.mMap.getMapPosition().getZoomLevel());
        assertEquals(here[0], map.mMap.getMapPosition().getLatitude(), 1e-9);
        assertEquals("Police;", titles(markerLayers(map).get(0)));

        ItemizedLayer<?> first = markerLayers(map).get(0);
        fix(here[0] + 0.003, here[1]);
        // A move of 0.003 degrees, about 330 m, replaces the marker layer with a new one instead
        // of adding another.
        waitFor(() -> markerLayers(map).get(0) != first);
        assertEquals(1, markerLayers(map).size());
    }

    @Test
    public void reportsThatArriveAfterTheMapIsLeftAreKept() throws Exception {
        double[] here = somewhere();
        report("Police", here[0], here[1], 1);
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        VTMFragment map = openSection(screen, "Map");
        Location location = new Location("");
        location.setLatitude(here[0]);
        location.setLongitude(here[1]);
        // getGeoPoints is called after the screen has switched to Home, and its markers are still
        // added to the map.
        openSection(screen, "Home");
        map.getGeoPoints(location);
        waitFor(() -> markerLayers(map).size() == 1);
        assertEquals("Police;", titles(markerLayers(map).get(0)));
    }

    @Test
    public void thePanelReportsAtTheLastFix() throws Exception {
        double[] here = somewhere();
        VTMFragment map = openSection("Map");
        map.fabReport.performClick();
        map.floatPolice.performClick();
        // Before any fix, a report only shows "No location yet!".
        assertEquals("No location yet!", ShadowToast.getTextOfLatestToast());
        map.fabReport.performClick();

        fix(here[0], here[1]);
        // reportLocation is set by the fix, which arrives asynchronously.
        waitFor(() -> map.reportLocation != null);
        map.fabReport.performClick();
        assertEquals(View.VISIBLE, map.reportBtnsView.getVisibility());
        map.floatHazard.performClick();
        waitFor(() -> map.reportBtnsView.getVisibility() == View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        query.whereWithinKilometers("location", new ParseGeoPoint(here[0], here[1]), 0.01);
        // The Hazard report is saved within 10 m of the last fix.
        assertEquals("Hazard", query.getFirst().getString("name"));

        parseRefuses();
        map.fabReport.performClick();
        map.floatHazard.performClick();
        // When Parse refuses, the failure shows "Error reporting!" and the panel stays visible.
        waitFor(() -> "Error reporting!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, map.reportBtnsView.getVisibility());
    }
}
