/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.layers.marker;

import org.oscim.core.GeoPoint;

public class MarkerItem {
    public enum HotspotPlace {
        CENTER, BOTTOM_CENTER
    }

    public final String title;
    public final String description;
    public final GeoPoint geoPoint;
    private MarkerSymbol mMarker;

    public MarkerItem(String title, String description, GeoPoint geoPoint) {
        this.title = title;
        this.description = description;
        this.geoPoint = geoPoint;
    }

    public void setMarker(MarkerSymbol marker) {
        mMarker = marker;
    }
}
